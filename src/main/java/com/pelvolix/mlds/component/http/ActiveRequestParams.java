/*
 * Builds the request parameter maps for the activity screens. Each call makes a new HashMap that
 * holds the sid from ZXYApplication.getSid() plus the fields for its request.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.util.HashMap;
import java.util.Map;

public class ActiveRequestParams {
	/**
	 * 首页活动列表banner
	 * @return
	 */
	public static Map<String, Object> getActiveBanner(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		return params;
	}
	/**
	 * 活动列表
	 * @param block
	 * @param pageNumber
	 * @return
	 */
	public static Map<String, Object> getActiveList(String block,int pageNumber){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		// Page size is fixed at 10 here, so callers only choose the page.
		params.put("pageSize", 10);
		params.put("pageNumber", pageNumber);
		params.put("type", block);
		return params;
	}
}
