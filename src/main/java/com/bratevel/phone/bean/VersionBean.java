package com.bratevel.phone.bean;

/**
 * Version reply: code, message and issue info.
 */
public final class VersionBean {
	public int code;
	public String message;
	public Issue info;
}
