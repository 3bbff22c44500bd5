package com.bratevel.phone.bean;

import java.io.Serializable;

/**
 * Media of an enterprise: an image with its size, link and action.
 */
public class Media implements Serializable {
	/**
	 * Same fields as ListItemSubMediaBean plus description, but Serializable rather than
	 * Parcelable.
	 */
	public int width;
	public int height;
	public int action;
	public int type;
	public String url;
	public String mUrl;
	public String target;
	public String description;
}
