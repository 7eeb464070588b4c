/*
 * Shared helpers that build the sid-bearing maps other request builders extend. sidParams() picks
 * the sid, and keyParams() and pageParams() add fields on top of it.
 */
package com.pelvolix.mlds.component.http;

import android.text.TextUtils;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;

import java.util.Map;

/**
 * 基本ParamsUtils,不要都写这里了
 * 
 */
public class BaseRequestParams {
	/**
	 * Page size defaults to 10; the two-argument overload lets the caller choose it.
	 */
	public static Map<String, Object> pageParams(int pageNumber) {
		Map<String, Object> params = sidParams();
		params.put("pageNumber", pageNumber);
		params.put("pageSize", 10);
		params.put("city_id", "");
		return params;
	}
	public static Map<String, Object> pageParams(int pageNumber,int pageSize) {
		Map<String, Object> params = sidParams();
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		params.put("city_id", "");
		return params;
	}                     
	public static Map<String, Object> sidParams(){
		String sid = ZXYApplication.getSid();
		// When IS_A_OS is set, the sid comes from S_A_USER_BEAN. If that sid is empty it falls
		// back to ZXYApplication.getSid(), and any exception in that check is printed while the
		// current sid is kept.
		if(AppInfoConfigure.IS_A_OS){
			sid = ZXYApplication.S_A_USER_BEAN.getSid();
		}
		try {
			if (TextUtils.isEmpty(sid)) {
				sid = ZXYApplication.getSid();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, Object> params = MapUtils.crateMap();
		params.put("sid", sid);
		return params;
	}
	public static Map<String, Object> keyParams(String key,String value){
		Map<String, Object> params = sidParams();
		// An empty key leaves only the sid in the map; otherwise value is put as given.
		if(!StringUtils.isEmpty(key))
			params.put(key, value);
		return params;
	}
	
	public static Map<String, Object> keyParams(Map<String, Object> params,String key, String value){
		// An empty params is replaced by a fresh sidParams() map. Otherwise the caller's map is
		// changed in place and gets no sid from here.
		params = MapUtils.isEmpty(params) ? sidParams(): params;
		if(!StringUtils.isEmpty(key))
			params.put(key, value);
		return params;
	}
}
