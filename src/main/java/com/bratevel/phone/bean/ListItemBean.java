package com.bratevel.phone.bean;

import java.util.List;

/**
 * List item with id, title, image URL and media list.
 */
public final class ListItemBean{
	public int id;
	public String title;
	public String imageUrl;
	public List mediaList;
}
