/*
 * Reads app resources through the static ZXYApplication.mContext, so every call needs that context
 * to be set first. Two readers load an asset file or a raw resource as one string. Other helpers
 * fetch strings, colors, arrays, dimensions and drawables by id, and two pick one of three
 * background drawables by list position.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.drawable.Drawable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtils {
	public static String  getFileFromAssets(String fileName) { 

        // An empty name returns null; a null name throws on equals.
        if (fileName.equals(""))
            return null; 

        InputStreamReader inputReader = null;
        BufferedReader bufReader = null; 
        StringBuilder Result = new StringBuilder(""); 
        String line = ""; 
        try { 
        	inputReader = new InputStreamReader(ZXYApplication.mContext.getResources().getAssets().open(fileName)); 
        	bufReader = new BufferedReader(inputReader);
            // readLine drops line breaks, so lines are joined with no separator, e.g. "a\nb"
            // becomes "ab"; bytes are decoded with the platform default charset.
            while ((line = bufReader.readLine()) != null) 
                Result.append(line); 
        } catch (IOException e) { 

            e.printStackTrace(); 
            return null; 
        } finally {
            // Closing the InputStreamReader also closes the asset stream it wraps; errors on close
            // are ignored.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                }
            }
        }

        return Result.toString(); 
	}
	public static String  getFileFromRaw(int res) {   
        StringBuilder Result = new StringBuilder(); 
        InputStreamReader inputReader = null;
        try { 
            // Same reading as getFileFromAssets; a missing id throws Resources.NotFoundException,
            // a runtime exception that this IOException catch does not handle.
            inputReader = new InputStreamReader(ZXYApplication.mContext.getResources().openRawResource(res)); 
            BufferedReader bufReader = new BufferedReader(inputReader); 
            String line = ""; 
            while ((line = bufReader.readLine()) != null) 
                Result.append(line); 
        } catch (IOException e) { 
            e.printStackTrace(); 
            return null; 
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                }
            }
        }

        return Result.toString(); 
	}
	
	
	public static String getString(int id){
		return ZXYApplication.mContext.getResources().getString(id);
	}
	
	public static int getColor(int id){
		return ZXYApplication.mContext.getResources().getColor(id);
	}
	
	public static String[] getStringArray(int id){
		return ZXYApplication.mContext.getResources().getStringArray(id);
	}
	
	public static int[] getIntArray(int id){
		return ZXYApplication.mContext.getResources().getIntArray(id);
	}
	
	public static float getDimens(int id){
		return ZXYApplication.mContext.getResources().getDimension(id);
	}
	
	public static Drawable getDrawable(int id){
		return ZXYApplication.mContext.getResources().getDrawable(id);
	}
	
	public static InputStream openRawResource(int id){
		return ZXYApplication.mContext.getResources().openRawResource(id);
	}

	public static int getCourseIds(int positon){
		// Rotates by position modulo 3: 0 and 3 map to bg_1, 1 and 4 to bg_2, 2 and 5 to bg_3; a
		// negative position such as -1 or -2 leaves a negative remainder and also gets bg_3.
		int p = positon % 3;
		return 0 == p ? R.drawable.new_course_bg_1 : 1 == p ? R.drawable.new_course_bg_2 : R.drawable.new_course_bg_3;
	}

	public static int getInfoIds(int positon){
		// Same modulo-3 rotation over the three info backgrounds.
		int p = positon % 3;
		return 0 == p ? R.drawable.new_info_bg_1 : 1 == p ? R.drawable.new_info_bg_2 : R.drawable.new_info_bg_3;
	}
}
