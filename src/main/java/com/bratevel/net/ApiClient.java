/*
 * Posts JSON to a host through one shared HttpPoster, adding an http scheme when the address has
 * none.
 */
package com.bratevel.net;

import com.bratevel.http.HttpPoster;

public final class ApiClient {
	private HttpPoster httpClient = new HttpPoster();
	
	public final String postToUrl(String host, String postData) {
		String url = host;
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
    	return this.httpClient.postJson(url, postData);
	}
}
