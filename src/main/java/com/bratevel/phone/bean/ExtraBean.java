package com.bratevel.phone.bean;

import java.util.Map;

/**
 * Extra data: type, URL, title, key, params and article info.
 */
public final class ExtraBean{
	public int type;
	public String url;
	public String title;
	public String key;
	public Map params;
	public ArticleContent info;
}
