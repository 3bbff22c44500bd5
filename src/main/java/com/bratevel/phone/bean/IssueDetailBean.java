package com.bratevel.phone.bean;

/**
 * Issue detail reply: status, message and the issue.
 */
public final class IssueDetailBean {
	public int status;
	public String message;
	/**
	 * The issue itself; status and message describe the reply.
	 */
	public Issue info;
}
