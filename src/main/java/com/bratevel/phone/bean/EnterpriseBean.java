package com.bratevel.phone.bean;

/**
 * The enterprise of an account: id, app id (source), app secret (date), logo, name, type and media.
 */
public final class EnterpriseBean{
	public String name;
	public String id;
	public String logo;
	public String date;//app secret
	public String type;
	public String hasBook;
	public String source;//app id
	public Media media;
}
