/*
 * Extends loopj RequestParams with a separate localMap that holds key-value pairs apart from the
 * entries added through put().
 */
package com.pelvolix.mlds.component.http;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map集合都是在这里添加诹
 * 
 */
public class IRequestParams extends RequestParams {

	private Map<String, Object> localMap = new HashMap<String, Object>();

	public void localMapPut(String key, Object obj) {
		localMap.put(key, obj);
	}

	public Set<String> localMapKeySet() {
		return localMap.keySet();
	}

	public Object localMapGet(String key) {
		return localMap.get(key);
	}

	/**
	 * Returns the live map, not a copy; setLocalMap replaces it outright.
	 */
	public Map<String, Object> getLocalMap() {
		return localMap;
	}

	public void setLocalMap(Map<String, Object> localMap) {
		this.localMap = localMap;
	}

}
