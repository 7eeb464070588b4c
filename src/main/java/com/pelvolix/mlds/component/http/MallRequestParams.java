/*
 * Builds the request maps for the points mall. The class does not extend BaseRequestParams. Each
 * method makes its own HashMap with the sid from ZXYApplication.getSid(), so the IS_A_OS sid
 * choice in sidParams() never applies here.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城
 */
public class MallRequestParams {
	
	/**
	 * 首页一般数据
	 * @return
	 */
	public static Map<String, Object> firstPageNormalData(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		return params;
	}

	/**
	 * 首页筛选器数据
	 * @param typeId
	 * @return
	 */
	public static Map<String, Object> firstPageFilterData(String typeId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("type_id", typeId);
		return params;
	}

	/**
	 * 首页商品数据
	 * @param typeId
	 * @param pointMin
	 * @param pointMax
	 * @return
	 */
	public static Map<String, Object> firstPageGoodsData(String typeId, String pointMin, String pointMax, int pageSize,int pageNumber, String timeSort, String pointSort){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("type_id", typeId);
		// Argument names differ from the keys: pointMin goes out as minPoint, pointMax as
		// maxPoint, timeSort as time_sort and pointSort as point_sort.
		params.put("minPoint", pointMin);
		params.put("maxPoint", pointMax);
		// Unlike goodsComment, the page size here is chosen by the caller.
		params.put("pageSize", pageSize);
		params.put("pageNumber", pageNumber);
		params.put("time_sort", timeSort);
		params.put("point_sort", pointSort);
		return params;
	}

	/**
	 * 商品详情介绍部分请求
	 * @param goodsId
	 * @return
	 */
	public static Map<String, Object> goodsDetailsDescribe(String goodsId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("goods_id", goodsId);
		return params;
	}

	public static Map<String, Object> goodsComment(String goodsId, int pager){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("goods_id", goodsId);
		// Comments are fetched five per page, and pager is sent as pageNumber.
		params.put("pageSize", 5);
		params.put("pageNumber", pager);
		return params;
	}
}
