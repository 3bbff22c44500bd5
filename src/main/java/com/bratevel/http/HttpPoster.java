/*
 * Sends a JSON body by HTTP POST with the Apache Commons HttpClient and returns the response text.
 * postJson builds a fresh client for each call, with 30-second connect and read timeouts, and
 * records the request in pendingRequests under its URL while it runs. On a 200 reply it hands the
 * body stream to readStream, which joins the lines into one string. Any other status, or any
 * exception, gives null.
 */
package com.bratevel.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

public final class HttpPoster {
	public final int bufferSize;
	public final String lineSeparator;
	public final int timeoutMillis;
	/**
	 * Maps a URL to its in-flight PostMethod; when the call ends the entry is set back to null
	 * rather than removed.
	 */
	private HashMap pendingRequests;
	
	public HttpPoster() {
		bufferSize = 10 * 1024;
		lineSeparator = "\r\n";
		timeoutMillis = 60 * 1000;
		pendingRequests = new HashMap();
	}
	
	/**
	 * Reads the stream as UTF-8, line by line, and concatenates the lines with no separator, so
	 * line breaks are dropped. It returns null for a null stream or a read error, and it closes
	 * the stream on both the success and error paths.
	 */
	private static String readStream(InputStream in) {
		if(null != in) {
			try {
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					sb.append(line);
				}
				// strip the byte order mark
				return sb.toString().replace("\ufeff", "");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public final String postJson(String url, String postData) {
		PostMethod post = null;
		try {
			HttpClient client = new HttpClient();
			client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
			client.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
			client.getHttpConnectionManager().getParams().setConnectionTimeout(30 * 1000);
			client.getHttpConnectionManager().getParams().setSoTimeout(30 * 1000);
			client.getParams().setContentCharset("UTF-8");
			post = new PostMethod(url);
			post.getParams().setSoTimeout(30 * 1000);
			// The Host header is the URL's authority, that is the host plus any port.
			post.setRequestHeader("Host", new URL(url).getAuthority());
			post.setRequestHeader("Connection", "Keep-Alive");
			
			pendingRequests.put(url, post);
			
			StringRequestEntity requestEntity = new StringRequestEntity(postData, "application/json", "UTF-8");
			post.setRequestEntity(requestEntity);
			int statusCode = client.executeMethod(post);
			if (statusCode == HttpStatus.SC_OK) {
				// The body is read here, before the finally block releases the connection, because
				// the stream is tied to that connection.
				return readStream(post.getResponseBodyAsStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (post != null) {
				post.releaseConnection();
			}
			// This runs on every exit, so the URL's entry never keeps a finished request.
			pendingRequests.put(url, null);
		}
		return null;
	}
}
