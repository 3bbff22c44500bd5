/*
 * Turns JSON response strings from the server into the app's bean objects: account info, home page
 * sections, issue and book lists and details, comments, categories, search results, article feeds
 * and full article content. Each public method reads an envelope in which "status" 1 means
 * success, reads the payload under "data", and keeps "error" as a message. Private helpers build
 * the shared pieces: issue items, sections, ads, price options, comments, media items and
 * articles. The methods are static and keep no state, so they can be called in any order. Every
 * public method except parseBrandIssues returns null when the input is missing or when parsing
 * throws.
 */
package com.bratevel.common.file;

import android.graphics.Color;
import android.text.TextUtils;

import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.ArticleContent;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.ArticleTypes;
import com.bratevel.phone.bean.Book;
import com.bratevel.phone.bean.CategoryItemBean;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.HomeDataBean;
import com.bratevel.phone.bean.Comment;
import com.bratevel.phone.bean.ArticleFeedBean;
import com.bratevel.phone.bean.ContentBean;
import com.bratevel.phone.bean.ArticlePageBean;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.bean.Media;
import com.bratevel.phone.bean.MagazineBean;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.bean.PriceBean;
import com.bratevel.phone.bean.SearchResultBean;
import com.bratevel.phone.bean.RecommendSubBean;
import com.bratevel.phone.bean.ResultBean;
import com.bratevel.phone.bean.CategoryPageBean;
import com.bratevel.phone.bean.EnterpriseBean;
import com.bratevel.phone.bean.CommentPageBean;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.bean.IssueDetailBean;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.util.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
	
	/**
	 * A media entry may be either an object or a bare value. An object fills size, id, urls, type,
	 * target and action. Anything else is taken as a plain URL string and copied into both url and
	 * mUrl.
	 */
	private static ListItemSubMediaBean parseMediaItem(Object mediaItem){
		ListItemSubMediaBean bean = new ListItemSubMediaBean();
		if(mediaItem instanceof JSONObject){
			JSONObject jo = (JSONObject) mediaItem;
			bean.height = jo.optInt("h");
			bean.width = jo.optInt("w");
			bean.id = jo.optString("id");
			bean.url = jo.optString("url");
			bean.mUrl = jo.optString("mUrl");
			bean.type = jo.optInt("type");
			bean.target = jo.optString("target");
			bean.action = jo.optInt("action");
		} else {
			bean.url = String.valueOf(mediaItem);
			bean.mUrl = String.valueOf(mediaItem);
		}
		return bean;
	}
	
	/**
	 * Returns null for a null object, so callers can probe "magazine" and "book" keys that may be
	 * absent. The given issueType is also passed down, so every item in the section gets that type
	 * whatever its own "issueType" says.
	 */
	private static RecommendSubBean parseSection(JSONObject jo, String issueType){
		RecommendSubBean bean = null;
		if(jo != null){
			bean = new RecommendSubBean();
			bean.name =jo.optString("name");
			bean.moreUrl = jo.optString("moreUrl");
			bean.infoSbs = parseIssueList(jo.optJSONArray("list"), issueType);
			bean.issueType = issueType;
		}
		return bean;
	}
	
	/**
	 * Account fields are read from data.account. If status is 1 but either object is missing, the
	 * resulting exception is caught and the method returns null rather than a partial UserInfo.
	 */
	public static UserInfo parseAccount(String json){
		UserInfo userInfo = null;
		if(json != null){
			try {
				JSONObject jo = new JSONObject(json);
				userInfo = new UserInfo();
				int status = jo.optInt("status");
				if(status == 1){
					JSONObject data = jo.optJSONObject("data");
					JSONObject account = data.optJSONObject("account");
					userInfo.userId = account.optString("id");
					userInfo.username = account.optString("username");
					userInfo.accountBalance = account.optDouble("accountBalance");
					userInfo.approved = account.optInt("approved");
					userInfo.vipDes = account.optString("vipDes");
					userInfo.vipStatus = account.optInt("vipStatus");
					userInfo.enterprise = parseAppInfo(account.optJSONObject("enterprise"));
				}
				// The message and status are set on every parsed response, including failures, so
				// callers can test status and show message.
				userInfo.message = jo.optString("error");
				userInfo.status = status;
			} catch (Exception e) {
				e.printStackTrace();
				userInfo = null;
			}
			
		}
		return userInfo;
	}
	
	/**
	 * Unlike parseAccount, the id and username come from the caller, and the remaining fields are
	 * read straight from "data" with no nested "account" object.
	 */
	public static UserInfo parseAccountWithCredentials(String json, String id, String name){
		UserInfo userInfo = null;
		if(json != null){
			try {
				JSONObject jo = new JSONObject(json);
				userInfo = new UserInfo();
				int status = jo.optInt("status");
				if(status == 1){
					JSONObject data = jo.optJSONObject("data");
					userInfo.userId = id;
					userInfo.username = name;
					userInfo.accountBalance = data.optDouble("accountBalance");
					userInfo.approved = data.optInt("approved");
					userInfo.vipDes = data.optString("vipDes");
					userInfo.vipStatus = data.optInt("vipStatus");
					userInfo.enterprise = parseAppInfo(data.optJSONObject("enterprise"));
				}
				userInfo.message = jo.optString("error");
				userInfo.status = status;
			} catch (Exception e) {
				e.printStackTrace();
				userInfo = null;
			}
			
		}
		return userInfo;
	}
	
	/**
	 * Returns null when the object is absent. The nested media stays null unless "media" is an
	 * object, so callers must check both the enterprise and its media.
	 */
	private static EnterpriseBean parseAppInfo(JSONObject jsonAppinfo){
		EnterpriseBean enterprise = null;
		if(jsonAppinfo != null){
			enterprise = new EnterpriseBean();
			enterprise.id = jsonAppinfo.optString("id");
			enterprise.appId = jsonAppinfo.optString("appId");
			enterprise.appSecret = jsonAppinfo.optString("appSecret");
			enterprise.logo = jsonAppinfo.optString("logo");
			enterprise.hasBook = jsonAppinfo.optString("hasbook");
			enterprise.name = jsonAppinfo.optString("name");
			Media media = null;
			JSONObject mediaJSON = jsonAppinfo.optJSONObject("media");
			if(mediaJSON != null){
				media = new Media();
				media.width = mediaJSON.optInt("w");
				media.description = mediaJSON.optString("des");
				media.mUrl = mediaJSON.optString("mUrl");
				media.target = mediaJSON.optString("target");
				media.action = mediaJSON.optInt("action");
				media.type = mediaJSON.optInt("type");
				media.height = mediaJSON.optInt("h");
				media.url = mediaJSON.optString("url");
			}
			enterprise.media = media;
			enterprise.type = jsonAppinfo.optString("type");
		}
		return enterprise;
	}
	
	/**
	 * Each array entry may carry a "magazine" section, a "book" section, both or neither. When
	 * both are present the magazine section is added first, so one entry yields zero to two
	 * RecommendSubBeans in array order.
	 */
	private static ArrayList parseMagazineAndBookSections(JSONArray sbs){
		ArrayList infos = new ArrayList();
		if(sbs != null){
			final int length = sbs.length();
			for(int i = 0; i < length; i++){
				JSONObject jo = sbs.optJSONObject(i);
				if(jo != null){
					RecommendSubBean bean = parseSection(jo.optJSONObject("magazine"), "magazine");
					if(bean != null){
						infos.add(bean);
					}
					bean = parseSection(jo.optJSONObject("book"), "book");
					if(bean != null){
						infos.add(bean);
					}
				}
			}
		}
		return infos;
	}
	
	/**
	 * Builds one BookItem per object entry and skips entries that are not objects. A non-null type
	 * overrides each entry's own "issueType", which callers use to label search or section
	 * results.
	 */
	private static ArrayList parseIssueList(JSONArray sbs, String type){
		ArrayList infos = new ArrayList();
		if(sbs != null){
			final int length = sbs.length();
			for(int i = 0; i < length; i++){
				BookItem bean = new BookItem();
				JSONObject jo = sbs.optJSONObject(i);
				if(jo != null){
					if(type != null){
						bean.type = type;
					} else {
						bean.type = jo.optString("issueType");
					}
					bean.bookId = jo.optString("");
					bean.brandId = jo.optString("brandId");
					bean.magazineId = jo.optString("magazineId");
					bean.title = jo.optString("title");
					bean.issue = jo.optString("issue");
					bean.coverUrl = jo.optString("thumbnail_small");
					bean.thumbnail = jo.optString("thumbnail");
					bean.date = jo.optString("pubDate");
					bean.price = jo.optString("price");
					// This read of "bookId" replaces the value assigned a few lines above, so the
					// final bookId comes from "bookId".
					bean.bookId = jo.optString("bookId");
					bean.pressId = jo.optString("press_id");
					bean.favDate = jo.optString("favDate");
					bean.isLatest = jo.optInt("isLatest");
					infos.add(bean);
				}
			}
		}
		return infos;
	}
	
	/**
	 * On success the items list is built in a fixed order: the "uLike" section first, when it has
	 * at least one item, then every magazine and book section from "section". The ad list comes
	 * from "ad".
	 */
	public static HomeDataBean parseHomeData(String json){
		HomeDataBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				bean = new HomeDataBean();
				JSONObject jo = new JSONObject(json);
				// A status of 1 means success, and on failure the error text goes to error.
				bean.status = jo.optInt("status");
				if(bean.status == 1){
					jo = jo.optJSONObject("data");
					if(jo != null){
						bean.ads = parseAdList(jo.optJSONArray("ad"));
						JSONArray sbs = jo.optJSONArray("uLike");
						ArrayList items = new ArrayList();
						if(sbs != null){
							// The "uLike" array has no name of its own, so it is wrapped in a
							// section with a fixed title, an empty more-link and the magazine
							// type.
							RecommendSubBean rb = new RecommendSubBean();
							rb.name = "猜你喜欢";
							rb.moreUrl = "";
							rb.infoSbs = parseIssueList(sbs, "magazine");
							rb.issueType = "magazine";
							// An empty "uLike" array adds no section, so the section list never
							// opens with an empty block.
							if(!rb.infoSbs.isEmpty()){
								items.add(rb);
							}
						}
						bean.items = items;
						// The same list object is assigned before appending, so the "section"
						// entries follow the "uLike" section in bean.items.
						bean.items.addAll(parseMagazineAndBookSections(jo.optJSONArray("section")));
					}
				} else {
					bean.error = jo.optString("error");
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	/**
	 * Ads are stored in MagazineBean fields whose names differ from the JSON keys: "type" goes to
	 * pageCount, "action" to issueCount, "url" to title and "target" to coverUrl. Code that reads
	 * ads must use this mapping.
	 */
	private static ArrayList parseAdList(JSONArray ads){
		ArrayList infos = new ArrayList();
		if(ads != null){
			final int length = ads.length();
			for(int i = 0; i < length; i++){
				JSONObject jo = ads.optJSONObject(i);
				if(jo != null){
					// Each ad starts from the bean returned by RequestBuilder.defaultConfig()
					// before its four fields are overwritten.
					MagazineBean info = RequestBuilder.defaultConfig();
					info.pageCount = jo.optInt("type");
					info.issueCount = jo.optInt("action");
					info.title = jo.optString("url");
					info.coverUrl = jo.optString("target");
					infos.add(info);
				}
			}
		}
		return infos;
	}
	
	/**
	 * Card price options are taken from an object whose keys name the cards. The keys are sorted
	 * first because JSON object key order is not fixed, which gives a stable display order.
	 */
	private static List parseCardInfos(JSONObject jo) {
		List data = new ArrayList();
		if(jo != null){
			ArrayList<String> keys = new ArrayList<String>();
			Iterator<?> iterator = jo.keys();
			while(iterator.hasNext()){
				keys.add(iterator.next().toString());
			}
			// Sorting is by plain string order. For example, keys "b2" and "a1" come out as "a1"
			// then "b2".
			Collections.sort(keys);
			for(String key : keys){
				JSONObject j2 = jo.optJSONObject(key);
				// A key whose value is not a JSON object is skipped.
				if(j2 == null){
					continue;
				}
				PriceBean pricebean = new PriceBean();
				// The two title lines are joined with a newline into the currency text. For
				// example, "Gold" and "12 months" become "Gold\n12 months".
				pricebean.currency = j2.optString("title") + "\n" + j2.optString("title2");
				pricebean.name = key;
				// An id of 1 marks a card option. Entries from parsePayments use 0, so code
				// reading the merged price list can tell the two kinds apart.
				pricebean.id = 1;
				data.add(pricebean);
			}
		}
		return data;
	}
	
	/**
	 * PageBean fields are reused here: index holds the status, title holds "nextUrl" and url holds
	 * the error text.
	 */
	public static PageBean parseListPage(String json){
		PageBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				bean = new PageBean();
				JSONObject jo = new JSONObject(json);
				bean.index = jo.optInt("status");
				if(bean.index == 1){
					bean.list = parseIssueList(jo.optJSONArray("data"), null);
					if(bean.list.size() > 0){
						// The next-page URL is only kept when this page returned items, so an
						// empty page leaves title unset and paging can stop.
						bean.title = jo.optString("nextUrl");
					}
				} else {
					bean.url = jo.optString("error");
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	
	/**
	 * One Comment per object entry. Non-object entries are skipped and a missing array gives an
	 * empty list.
	 */
	private static ArrayList parseComments(JSONArray data){
		ArrayList infos = new ArrayList();
		if(data != null){
			final int length = data.length();
			for(int i = 0; i < length; i++){
				JSONObject jo = data.optJSONObject(i);
				if(jo != null){
					Comment info = new Comment();
					info.commentId = jo.optString("commentId");
					info.content = jo.optString("content");
					info.time = jo.optString("commentDate");
					info.userName = jo.optString("user");
					info.picUrl = jo.optString("userIcon");
					infos.add(info);
				}
			}
		}
		return infos;
	}
	
	/**
	 * Payment options are read from an object keyed by payment kind, sorted for a stable order.
	 * Each entry gives a price and a title, and the key itself is not stored.
	 */
	private static List parsePayments(JSONObject jo) {
		List data = new ArrayList();
		if(jo != null){
			ArrayList<String> keys = new ArrayList<String>();
			Iterator<?> iterator = jo.keys();
			while(iterator.hasNext()){
				keys.add(iterator.next().toString());
			}
			Collections.sort(keys);
			for(String key : keys){
				JSONObject j2 = jo.optJSONObject(key);
				PriceBean pricebean = new PriceBean();
				pricebean.price = j2.optDouble("price");
				pricebean.currency = j2.optString("title");
				// An id of 0 marks a payment option, as opposed to the card options made by
				// parseCardInfos.
				pricebean.id = 0;
				data.add(pricebean);
			}
		}
		return data;
	}
	
	/**
	 * Only types up to 8 are filled in. A higher type returns an Article with just its type set,
	 * and callers filter on that type. The input object must be non-null, because its type is read
	 * first.
	 */
	private static Article parseArticle(JSONObject jo){
		Article info = new Article();
		info.type = jo.optInt("type");
		if(info.type <= 8){
			info.date = jo.optString("date");
			if(!TextUtils.isEmpty(info.date)){
				// sourceDetail first gets the formatted date. When a magazine title is present it
				// is later cleared, so the date text only shows for non-magazine articles.
				info.sourceDetail = FileUtil.formatDate(info.date);
			}
			info.aId = jo.optString("aId");
			info.title = jo.optString("title");
			info.appUrl = jo.optString("appUrl");
			info.appId = jo.optString("appId");
			info.url = jo.optString("url");
			info.rawUrl = jo.optString("rawUrl");
			info.tag = jo.optString("special");
			info.sourceTag = jo.optString("topSpecial");
			info.summary = jo.optString("summary");
			info.commentCount = jo.optInt("commentCount");
			info.intro = jo.optString("des");
			String magTitle = jo.optString("magTitle");
			// Without a magazine title, source and pubDate come from the article's own fields.
			// With one, the magazine title serves as the source.
			if(magTitle == null || magTitle.length() == 0){
				info.source = jo.optString("source");
				info.pubDate = jo.optString("pubDate");
			} else {
				info.magTitle = magTitle;
				info.sourceDetail = "";
				info.source = magTitle;
			}
			info.magazineId = jo.optString("magazineId");
			info.articleId = jo.optString("articleId");
			// aId falls back in order aId, then articleId, then magazineId. For example, an entry
			// with an empty aId, articleId "A7" and magazineId "M3" gets aId "A7".
			if(info.aId == null || info.aId.length() == 0){
				info.aId = info.articleId;
			}
			if(info.aId == null || info.aId.length() == 0){
				info.aId = info.magazineId;
			}
			// Both colors share one try, so a bad top color string makes Color.parseColor throw
			// and also skips the background color. Either way the article is still returned.
			try {
				String top = jo.optString("topSpecialBgColor");
				if(!TextUtils.isEmpty(top)){
					info.sourceTagColor = Color.parseColor(top);
				}
				String bg = jo.optString("specialBgColor");
				if(!TextUtils.isEmpty(bg)){
					info.tagColor = Color.parseColor(bg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONArray array = jo.optJSONArray("media");
			final int length = array == null ? 0 : array.length();
			if(length > 0){
				List data = new ArrayList();
				for(int i = 0; i < length; i++){
					ListItemSubMediaBean bean = parseMediaItem(array.opt(i));
					// Only media items with a type of 2 or less are kept. Others are dropped, and
					// the list may end up empty while not null.
					if(bean.type <= 2){
						data.add(bean);
					}
				}
				info.mediaList = data;
			}
			// The same default show type is applied to every parsed article of type up to 8.
			info.showType = ArticleTypes.DEFAULT_SHOW_TYPE;
		}
		
		return info;
	}
	
	/**
	 * The detail object is required on success. Its prices list holds the sorted payment options
	 * first, then the sorted card options, which the ids 0 and 1 tell apart.
	 */
	public static IssueDetailBean parseIssueDetail(String json){
		IssueDetailBean info = null;
		if(!TextUtils.isEmpty(json)){
			try {
				info = new IssueDetailBean();
				JSONObject jo = new JSONObject(json);
				info.status = jo.optInt("status");
				if(info.status == 1){
					JSONObject j2 = jo.optJSONObject("data");
					Issue bean = new Issue();
					bean.superId = j2.optString("brandId");
					bean.brandThumbnail = j2.optString("brandThumbnail");
					bean.des = j2.optString("des");
					bean.issue = j2.optString("issue");
					bean.magazineId = j2.optString("magazineId");
					bean.nextIssuePubDate = j2.optString("nextIssuePubDate");
					bean.online = j2.optInt("online");
					bean.period = j2.optString("period");
					bean.press = j2.optString("press");
					bean.price = j2.optDouble("price");
					bean.pubDate = j2.optString("pubDate");
					bean.purchased = j2.optString("purchased");
					bean.thumbnail = j2.optString("thumbnail");
					bean.thumbnailSmall = j2.optString("thumbnail_small");
					bean.title = j2.optString("title");
					bean.isFavorite = j2.optInt("isFavorite");
					bean.isFollow = j2.optInt("isFollow");
					bean.hasArt = j2.optInt("hasArt");
					bean.hasArtFile = j2.optInt("hasArtFile");
					bean.isLatest = j2.optInt("isLatest");
					
					bean.prices = parsePayments(j2.optJSONObject("payments"));
					bean.prices.addAll(parseCardInfos(j2.optJSONObject("cardinfos")));
					
					// The fully qualified name is needed because the imported FileUtil is a
					// different class from the one in this package, and a single-type import takes
					// precedence over a class in the same package.
					bean.fileSizeText = com.bratevel.common.file.FileUtil.formatSize(j2.optLong("fileSize"));
					bean.articleFileSizeText = com.bratevel.common.file.FileUtil.formatSize(j2.optLong("articleFileSize"));
					info.info = bean;
				}
				info.message = jo.optString("error");
			} catch (Exception e) {
				e.printStackTrace();
				info = null;
			}
		}
		return info;
	}
	
	/**
	 * On success the comments come from the "data" array. Otherwise only the error text is kept.
	 */
	public static CommentPageBean parseCommentPage(String json){
		CommentPageBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				bean = new CommentPageBean();
				JSONObject jo = new JSONObject(json);
				bean.status = jo.optInt("status");
				if(bean.status == 1){
					bean.comments = parseComments(jo.optJSONArray("data"));
				} else {
					bean.error = jo.optString("error");
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	
	/**
	 * Used for responses that carry only an outcome. index holds the status and url holds the
	 * error text, both set whatever the status is.
	 */
	public static PageBean parseStatusOnly(String json){
		PageBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				bean = new PageBean();
				JSONObject jo = new JSONObject(json);
				bean.index = jo.optInt("status");
				bean.url = jo.optString("error");
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	
	/**
	 * Every entry in "data" adds an Article, even when it is not an object, so the list keeps the
	 * array's length and positions. A non-object entry leaves a blank Article.
	 */
	public static ArticlePageBean parseArticleList(String json){
		ArticlePageBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				bean = new ArticlePageBean();
				JSONObject jo = new JSONObject(json);
				bean.status = jo.optInt("status");
				if(bean.status == 1){
					ArrayList list = new ArrayList();
					JSONArray items = jo.optJSONArray("data");
					final int length = items == null ? 0 : items.length();
					for(int i = 0; i < length; i++){
						JSONObject j2 = items.optJSONObject(i);
						Article article = new Article();
						if(j2 != null){
							article.articleId = j2.optString("articleId");
							article.magazineId = j2.optString("magazine");
							article.aId = j2.optString("aId");
							if(TextUtils.isEmpty(article.aId)){
								article.aId = j2.optString("articleId");
							}
							if(TextUtils.isEmpty(article.aId)){
								article.aId = j2.optString("magazine");
							}
							article.title = j2.optString("title");
							article.imageUrl = j2.optString("thumbnail");
							article.thumbnailSmall = j2.optString("thumbnail_small");
							// The type encodes whether a small thumbnail exists: 1 when
							// "thumbnail_small" is non-empty, else 0. This differs from the
							// server-given type used by parseArticle.
							article.type = TextUtils.isEmpty(article.thumbnailSmall) ? 0 : 1;
							article.pubDate = j2.optString("pubDate");
							article.magTitle = j2.optString("magTitle");
							article.source = j2.optString("magTitle");
							article.intro = j2.optString("des");
							// A single media item is built from the two thumbnails, so list rows
							// can read images the same way as for parseArticle results.
							List list2 = new ArrayList();
							ListItemSubMediaBean media = new ListItemSubMediaBean();
							media.url = article.imageUrl;
							media.mUrl = article.thumbnailSmall;
							list2.add(media);
							article.mediaList = list2;
						}
						list.add(article);
					}
					bean.articles = list;
				
					bean.nextUrl = jo.optString("nextUrl");
				} else {
					bean.error = jo.optString("error");
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	
	/**
	 * On success info is always set. If "data" is absent, it is an ArticleFile with no fields
	 * read. The nested "article" object supplies the separate picture-and-text file, its size and
	 * its type.
	 */
	public static UpdateBean parseFileInfo(String json){
		UpdateBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				bean = new UpdateBean();
				JSONObject jo = new JSONObject(json);
				bean.code = jo.optInt("status");
				if(bean.code == 1){
					JSONObject j2 = jo.optJSONObject("data");
					ArticleFile data = new ArticleFile();
					if(j2 != null){
						data.url = j2.optString("pdf");
						data.xflag = j2.optString("xflag");
						data.xtype = j2.optString("xtype");
						data.fileSize = j2.optLong("fileSize");
						JSONObject j3 = j2.optJSONObject("article");
						if(j3 != null){
							data.tuwenFile = j3.optString("file");
							data.tuwenFileSize = j3.optLong("fileSize");
							data.tuwenXtype = j3.optString("xtype");
						}
					}
					bean.info = data;
				}
				// The error text is read for every response, not only failures.
				bean.message = jo.optString("error");
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	
	/**
	 * Entries that are not objects are skipped. The error text is copied whatever the status is.
	 */
	public static CategoryPageBean parseCategories(String json){
		CategoryPageBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				bean = new CategoryPageBean();
				JSONObject jo = new JSONObject(json);
				bean.status = jo.optInt("status");
				if(bean.status == 1){
					List list = new ArrayList();
					JSONArray items = jo.optJSONArray("data");
					final int length = items == null ? 0 : items.length();
					for(int i = 0; i < length; i++){
						JSONObject j2 = items.optJSONObject(i);
						// A non-object entry in "data" is skipped.
						if(j2 == null){
							continue;
						}
						CategoryItemBean item = new CategoryItemBean();
						item.categoryId = j2.optString("categoryId");
						item.imageUrl = j2.optString("thumbnail");
						item.title = j2.optString("title");
						item.keyword = j2.optString("des1");
						item.titleEn = j2.optString("titleEn");
						list.add(item);
					}
					bean.categories = list;
				}
				bean.error = jo.optString("error");
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	/**
	 * On success "data" must be an object, or the exception makes the method return null. The
	 * price list is built the same way as in parseIssueDetail: payments first, then card options.
	 */
	public static ContentBean parseBookDetail(String json){
		ContentBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				bean = new ContentBean();
				JSONObject jo = new JSONObject(json);
				bean.status = jo.optInt("status");
				if(bean.status == 1){
					JSONObject j2 = jo.optJSONObject("data");
					Book item = new Book();
					item.author = j2.optString("author");
					item.authorDes = j2.optString("authorDes");
					item.bookDes = j2.optString("bookDes");
					item.id = j2.optString("bookId");
					item.catalog = j2.optString("catalog");
					item.isbn = j2.optString("ISBN");
					item.online = j2.optInt("online");
					item.page = j2.optInt("page");
					item.pressName = j2.optString("press_name");
					item.pressDes = j2.optString("pressDes");
					item.pressId = j2.optString("pressId");
					item.pressThumbnail = j2.optString("pressThumbnail");
					item.price = j2.optDouble("price");
					item.date = j2.optString("pubDate");
					item.purchased = j2.optString("purchased");
					item.coverUrl = j2.optString("thumbnail");
					item.title = j2.optString("title");
					item.isFavorite = j2.optInt("isFavorite");
					item.prices = parsePayments(j2.optJSONObject("payments"));
					item.prices.addAll(parseCardInfos(j2.optJSONObject("cardinfos")));
					item.fileSizeText = com.bratevel.common.file.FileUtil.formatSize(j2.optLong("fileSize"));
					bean.info = item;
				}
				// The error text is stored in text for every response.
				bean.text = jo.optString("error");
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	

	/**
	 * Magazines and books come from separate arrays and are forced to the types "magazine" and
	 * "book". Their item order is kept.
	 */
	public static SearchResultBean parseSearchResult(String json){
		SearchResultBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				bean = new SearchResultBean();
				JSONObject jo = new JSONObject(json);
				// A missing "data" object gives null.
				bean.status = jo.optInt("status");
				if(bean.status == 1){
					JSONObject j2 = jo.optJSONObject("data");
					bean.magazines = parseIssueList(j2.optJSONArray("mag"), "magazine");
					bean.books = parseIssueList(j2.optJSONArray("book"), "book");
					// The next-page URL is read from inside "data" under the lowercase key
					// "nexturl", unlike the top-level "nextUrl" used by other list responses.
					bean.nextUrl = j2.optString("nexturl");
				} else {
					bean.error = jo.optString("error");
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	
	/**
	 * items stays null when "data" is absent or empty, so callers must check for null, not only
	 * for size.
	 */
	public static ArticleFeedBean parseArticleFeed(String json){
		ArticleFeedBean bean = null;
		if(!TextUtils.isEmpty(json)){
			try {
				JSONObject jo = new JSONObject(json);
				bean = new ArticleFeedBean();
				int status = jo.optInt("status");
				if(status == 1){
					JSONArray source = jo.optJSONArray("data");
					final int length = source == null ? 0 : source.length();
					if(length > 0){
						List<Article> list = new ArrayList<Article>();
						for(int i = 0; i < length; i++){
							// Each entry goes through parseArticle, which needs an object. A
							// non-object entry throws, and the whole method then returns null.
							// Articles with a type above 8 are kept with only their type set.
							list.add(parseArticle(source.optJSONObject(i)));
						}
						bean.items = list;
					}
				}
				bean.status = status;
				bean.error = jo.optString("error");
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
	/**
	 * Unlike the other parsers, status is read with getInt. A response without a numeric "status"
	 * throws and yields null instead of a status of 0.
	 */
	public static ArticleContent parseArticleContent(String str){
		if(str == null)
			return null;
		ArticleContent info = null;
		try {
			info = new ArticleContent();
			JSONObject jo = new JSONObject(str);
			
			info.status = jo.getInt("status");
			info.message = jo.optString("error");
			if(info.status == 1){
				JSONObject data = jo.optJSONObject("data");
				info.aId = data.optString("aId");
				info.articleId = data.optString("articleId");
				info.content = data.optString("content");
				info.date = data.optString("date");
				info.des = data.optString("des");
				info.magazineId = data.optString("magazineId");
				info.issue = data.optString("magIssue");
				info.magThumbnail = data.optString("magThumbnail");
				info.magazineName = data.optString("magTitle");
				info.pubDate = data.optString("pubDate");
				info.rawUrl = data.optString("rawUrl");
				info.source = data.optString("source");
				info.sourceUrl = data.optString("sourceUrl");
				
				info.summary = data.optString("summary");
				info.title = data.optString("title");
				
				info.start = data.optString("start");
				info.end = data.optString("end");
				info.forbiddenComment = data.optInt("forbiddenComment");
				info.forbiddenShare = data.optInt("forbiddenShare");
				info.type = data.optInt("type");
				JSONArray array = data.optJSONArray("media");
				JSONArray imgs = data.optJSONArray("aryimg");
				int mediaLength = array == null ? 0 : array.length();
				int imagesLength = imgs == null ? 0 : imgs.length();
				// The "media" array takes priority. Only when it is absent or empty does "aryimg"
				// supply images, each a plain URL string turned into a bean with only url set.
				if(mediaLength > 0){
					List list = new ArrayList();
					for(int i = 0; i < mediaLength; i++){
						ListItemSubMediaBean bean = parseMediaItem(array.opt(i));
						if(bean.type <= 2){
							list.add(bean);
						}
					}
					info.mediaList = list;
				} else if(imagesLength > 0){
					if(imagesLength > 0){
						List list = new ArrayList();
						for(int i = 0; i < imagesLength; i++){
							ListItemSubMediaBean bean = new ListItemSubMediaBean();
							bean.url = imgs.optString(i);
							list.add(bean);
						}
						info.mediaList = list;
					}
				}
				
				// Related articles are filtered and grouped. All kept articles go to all, type 1
				// also goes to magazineArticles and type 7 also goes to specialArticles. The
				// related field stays null when the array is absent or empty.
				JSONArray related = data.optJSONArray("related");
				int relatedLength = related == null ? 0 : related.length();
				if(relatedLength > 0){
					ResultBean result = new ResultBean();
					List<Article> res = new ArrayList<Article>();
					List<Article> resMag = new ArrayList<Article>();
					List<Article> resSpc = new ArrayList<Article>();
					for(int i = 0; i < relatedLength; i++){
						Article article = parseArticle(related.optJSONObject(i));
						// An article is kept when its type is 8 or less, unless it is type 4 or 5
						// and FileUtil.isExpired reports its date expired. For example, type 4
						// with an expired date is dropped, while type 1 with the same date is
						// kept.
						if(article.type <= 8 && !(( article.type == 4 || article.type == 5) && FileUtil.isExpired(article.date))){
							res.add(article);
							if(article.type == 1){
								resMag.add(article);
							}else if(article.type == 7){
								resSpc.add(article);
							}
						}
					}
					result.magazineArticles = resMag;
					result.all = res;
					result.specialArticles = resSpc;
					info.related = result;
				}
				// Recommended articles go through the same filter and grouping as the related
				// ones, into a separate ResultBean.
				JSONArray recommend = data.optJSONArray("recommend");
				int length = recommend == null ? 0 : recommend.length();
				if(length > 0){
					ResultBean result = new ResultBean();
					List<Article> res = new ArrayList<Article>();
					List<Article> resMag = new ArrayList<Article>();
					List<Article> resSpc = new ArrayList<Article>();
					for(int i = 0; i < length; i++){
						Article article = parseArticle(recommend.optJSONObject(i));
						if(article.type <= 8 && !(( article.type == 4 || article.type == 5) && FileUtil.isExpired(article.date))){
							res.add(article);
							if(article.type == 1){
								resMag.add(article);
							}else if(article.type == 7){
								resSpc.add(article);
							}
						}
					}
					result.magazineArticles = resMag;
					result.all = res;
					result.specialArticles = resSpc;
					info.recommend = result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	
	/**
	 * Returns a list rather than null. A non-success status or unparsable input gives an empty
	 * list. If an entry throws partway through, the items added before it are still returned.
	 */
	public static List parseBrandIssues(String json) {
		List list = new ArrayList<Issue>();
		try {
			JSONObject jo = new JSONObject(json);
			int status = jo.optInt("status");
			if(status == 1){
				JSONArray array = jo.optJSONArray("data");
				if(array != null){
					final int length = array.length();
					for(int i = 0; i < length; i++){
						JSONObject j2 = array.optJSONObject(i);
						Issue bean = new Issue();
						bean.superId = j2.optString("brandId");
						bean.magazineId = j2.optString("magazineId");
						// The magazine id is stored both as magazineId and as issueId.
						bean.issueId = j2.optString("magazineId");
						bean.issue = j2.optString("issue");
						bean.title = j2.optString("title");
						bean.thumbnail = j2.optString("thumbnail");
						bean.thumbnailSmall = j2.optString("thumbnail_small");
						bean.articleUrl = j2.optString("articleUrl");
						bean.hasArt = j2.optInt("hasArt");
						bean.hasArtFile = j2.optInt("hasArtFile");
						bean.readRight = j2.optInt("readRight");
						bean.subscriptionTime = j2.optString("subscriptionTime");
						list.add(bean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
