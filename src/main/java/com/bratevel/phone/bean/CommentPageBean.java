package com.bratevel.phone.bean;

import java.util.List;

/**
 * Comment page: the response status, its error text and the comments.
 */
public final class CommentPageBean {
	public String error;
	public int status;
	/**
	 * BookCommentLoadTask calls size() on this when status is 1, so it must be non-null then.
	 */
	public List comments;
}
