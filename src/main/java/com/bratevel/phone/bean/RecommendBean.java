package com.bratevel.phone.bean;

import java.util.List;

/**
 * Recommend page data: banners, sections, title, category id and type.
 */
public final class RecommendBean {
	public List banners;
	public List subBeans;
	public String title;
	public String categoryId;
	public int type;
}
