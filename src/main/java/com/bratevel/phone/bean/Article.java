/*
 * Serializable holder of one article as a list shows it: ids, links, text, dates, image links,
 * number codes and its media items. All fields are public and are set directly. There is no logic.
 */
package com.bratevel.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Article of a list, a magazine's contents or related/recommended articles.
 */
public class Article implements Serializable {
	public String aId;
	public String articleId;
	public String magazineId;
	public String appId;
	public String appUrl;
	public String url;
	public String rawUrl;
	public String title;
	public String subTitle;
	public String summary;
	public String intro;
	public String author;
	public String source;
	public String sourceDetail;
	public String magTitle;
	public String date;
	public String pubDate;
	public String endDate;
	public String imageUrl;
	public String thumbnailSmall;
	public String tag;
	public String sourceTag;
	/**
	 * Number fields left unset read 0, which equals ArticleTypes.DEFAULT_SHOW_TYPE.
	 */
	public int type;
	public int commentCount;
	public int shareStatus;
	public int showType;
	public int tagColor;
	public int sourceTagColor;
	public List<ListItemSubMediaBean> mediaList;
}
