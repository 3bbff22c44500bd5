package com.bratevel.phone.bean;

/**
 * The enterprise of an account: id, app id, app secret, logo, name, type and media.
 */
public final class EnterpriseBean{
	public String name;
	public String id;
	public String logo;
	public String appSecret;
	public String type;
	/**
	 * String-typed flag, not boolean; callers compare its text.
	 */
	public String hasBook;
	public String appId;
	public Media media;
}
