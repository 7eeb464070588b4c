package com.pelvolix.mlds.business.main.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.HttpsUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads an image from a URL on whatever thread runs it, decodes it into a Bitmap, saves it
 * through FileCache under pic_name, and reports to mHandler with SUCCESS carrying the bitmap or
 * with FAIL. An empty URL, a response other than 200, or any thrown exception ends in FAIL.
 */
public class LoadHeadImage implements Runnable {

	private Handler mHandler;
	private String url;
	private FileCache cache;
	private String pic_name;
	
	public static final int SUCCESS = 10001;
	public static final int FAIL = 10002;
	
	public LoadHeadImage(String url, Handler mHandler, Context context, String pic_name) {
		super();
		this.url = url;
		this.mHandler = mHandler;
		cache = new FileCache(context);
		this.pic_name = pic_name;
	}

	@Override
	public void run() {
		try {
			byte[] picdata = getImage( url );
			if ( picdata != null ) {
				Bitmap bimp = BitmapFactory.decodeByteArray( picdata, 0, picdata.length );
				cache.saveBitmapFile(bimp, pic_name);
				Message message = new Message();
				message.obj = bimp;
				message.what = SUCCESS;
				mHandler.sendMessage(message);
			} else {
				mHandler.sendEmptyMessage(FAIL);
			}
		}catch (Exception e) {
			mHandler.sendEmptyMessage(FAIL);
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an empty URL or any response code other than 200; the connect timeout is 10
	 * seconds, and an opened connection is always disconnected.
	 */
	private byte[] getImage( String path_url ) throws Exception {
		if( "".equals( path_url ) ){
			return null;
		} else {
			HttpURLConnection conn = HttpsUtils.getHttpURLConnection(path_url);
			try {
				conn.setConnectTimeout(10*1000);
				if( conn.getResponseCode() == 200 ) {
					InputStream is = conn.getInputStream();
					try {
						return read( is );
					} finally {
						is.close();
					}
				} else {
					return null;
				}
			} finally {
				conn.disconnect();
			}
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, so the whole body is held in
	 * memory.
	 */
	private byte[] read(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
			while(( len = is.read( buffer ) ) != -1 ){
			baos.write( buffer, 0, len );
		}
		is.close();
		return baos.toByteArray();
	}

}
