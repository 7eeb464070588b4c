/*
 * Supplies Referer headers for HTTP connections and for media playback.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class HttpURLConnectionUtils {

	public static void addHeader(HttpURLConnection httpURLConnection){
			httpURLConnection.addRequestProperty("Referer",
					"");
	}
	/**
	 * 加referer
	 * @return
	 */
	public static Map<String, String> addHeaderMediaPlay(){
		// Returns null when no referer is set, so callers must check the result. Otherwise the map
		// has one entry, keyed "headers", that holds the referer.
		if(!StringUtils.isEmpty(ZXYApplication.getReferer())){
			Map<String, String> map = new HashMap<String, String>();
			map.put("headers", ZXYApplication.getReferer());
			return map;
		}
		return null;
	}
}
