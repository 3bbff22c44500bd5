/*
 * Each instance creates and privately keeps its own HttpUtils object.
 */
package com.bratevel.common.file;

import com.bratevel.common.http.HttpUtils;

public final class ConfigHolder {
	
	private HttpUtils store = new HttpUtils();
	
	public ConfigHolder() {
		
	}
}
