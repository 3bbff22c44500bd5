/*
 * Serializable holder of a full article as one response: a status and message, ids, the content
 * string, issue and magazine details, its media, and two ResultBean groups of other articles. Its
 * public fields are set directly, with no checks.
 */
package com.bratevel.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Full article: its HTML content, media and related articles.
 */
public class ArticleContent implements Serializable {
	public int status;
	public String message;
	public int type;
	public int forbiddenComment;
	public int forbiddenShare;
	public String aId;
	public String articleId;
	public String content;
	public String date;
	public String des;
	public String magazineId;
	public String issue;
	public String magThumbnail;
	public String magazineName;
	public String pubDate;
	public String rawUrl;
	public String source;
	public String sourceUrl;
	public String summary;
	public String title;
	public String start;
	public String end;
	public List<ListItemSubMediaBean> mediaList;
	public ResultBean related;
	public ResultBean recommend;
}
