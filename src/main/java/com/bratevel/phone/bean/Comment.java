/*
 * Serializable holder of one comment's id, text, time, user name and picture link.
 */
package com.bratevel.phone.bean;

import java.io.Serializable;

/**
 * One reader comment.
 */
public class Comment implements Serializable {
	public String commentId;
	public String content;
	public String time;
	public String userName;
	public String picUrl;
}
