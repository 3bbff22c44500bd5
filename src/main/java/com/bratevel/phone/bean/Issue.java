/*
 * Serializable issue detail with public fields: ids, titles, dates, image and article links, size
 * texts, int flags, one price and a list of PriceBean entries. There is no logic.
 */
package com.bratevel.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Magazine issue detail, or an issue of a followed magazine.
 */
public class Issue implements Serializable {
	public String magazineId;
	public String issueId;
	public String superId;// brand id
	public String brandThumbnail;
	public String title;
	public String subtitle;
	public String issue;
	public String issueNo;
	public String issueName;
	public String des;
	public String period;
	public String press;
	public String pubDate;
	public String nextIssuePubDate;
	public String purchased;
	public String thumbnail;
	public String thumbnailSmall;
	public String articleUrl;
	public String subscriptionTime;
	public String fileSizeText;
	public String articleFileSizeText;
	public String sortId;
	/**
	 * These flags are ints whose values come from whatever fills the object; an unset one reads 0.
	 */
	public int online;
	public int isFavorite;
	public int isFollow;
	public int hasArt;
	public int hasArtFile;
	public int isLatest;
	public int readRight;
	public int pendingDownload;
	public int twFlag;
	public double price;
	public List<PriceBean> prices;
}
