package com.bratevel.phone.bean;

/**
 * Version reply: status, message and issue info.
 */
public final class IssueDetailBean {
	public int status;
	public String message;
	public Issue info;
}
