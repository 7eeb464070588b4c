/*
 * Launches the external app installed under KCOOL_APK_NAME through a custom-scheme VIEW intent
 * carrying book parameters and a token. When that package is absent, it opens the download page
 * instead and shows a toast. The token joins the login name and the current time with "#", then is
 * DES/CBC encrypted, Base64 encoded and URL-encoded.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class KCoolUtils {
    /**
     * CBC initialisation vector; DES needs exactly 8 bytes here, matching its block size.
     */
    static byte[] ivs = {1,2,3,4,5,6,7,8};
    public static final String KCOOL_APK_NAME = "com.fiberhome.kcool";
    public static final String KcoolDownLoadUrl = "https://appstore.example/appstore/toScan.do?appID=com.example.kcool";
    public static final String URL_PREFIX = "crckcool://android?";
    public static final String KEY = "<kcool-key>";
    /**
     *
     * @param context
     * @param id
     * @param category_id
     * @param type
     */
    public static void goToKCool(Context context,String id,String category_id,String type){
        if(isAppInstalled(context)){
            //加token
            String token = makeToken();
            try {
                // Base64 output can contain '+', '/' and '=', which would be misread in a query
                // string unless encoded; if encoding fails, the raw token is used.
                token = URLEncoder.encode(token,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // For id "12", category_id "3" and type "1", this gives URL_PREFIX followed by
            // "bookid=12&metaid=3&type=1&study_token=" and the encoded token.
            String uriStr =  URL_PREFIX+ "bookid="+id+"&metaid="+category_id+"&type="+type
                    +"&study_token="+token;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriStr));
            context.startActivity(intent);
        }else {
            Uri uri = Uri
                    .parse(KCoolUtils.KcoolDownLoadUrl);
            context.startActivity(new Intent(Intent.ACTION_VIEW,uri));
            ToastUtils.show(context,"请先安装kcool");
        }

    }
    /*** 判断kcool是否已安装*/
    public static boolean isAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Any successful lookup means the app is installed; only NameNotFoundException maps to
            // false.
            packageManager.getPackageInfo(KCOOL_APK_NAME, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 加密token
     * @return
     */

    private static String makeToken() {
        try {
            return KCoolUtils.encode("<des-key>",getContent().getBytes());
        } catch (Exception e) {
            // Wraps any failure in an unchecked exception, so goToKCool aborts instead of
            // launching without a token.
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }

    }

    private static String getContent(){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = f.format(new Date(System.currentTimeMillis()));

        // For login name "u01" the result is "u01#" followed by the time in yyyy-MM-dd HH:mm:ss
        // form; a null user bean throws here.
        return ZXYApplication.getUserBean().getLogin_name()+"#"+time;
    }
    /**
     * DES 加密
     * key 密钥
     * data 要加密的数据
     * @return 返回密文
     */
    public static String encode(String key, byte[] data) throws Exception{
        try {
            // DESKeySpec uses the first 8 bytes of the key and throws if there are fewer.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(ivs);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey,iv);
            // PKCS5 padding rounds the length up to the next multiple of 8, so a 20-byte input
            // yields 24 ciphertext bytes, and an input that is already a multiple of 8 gains a
            // full extra block.
            byte[] bytes = cipher.doFinal(data);
            return Base64.encode(bytes);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
}
