package com.bratevel.phone.bean;

import java.io.Serializable;

/**
 * One downloaded issue or book: a row of user_mag_table, and the download info of an issue.
 * state and tuwenState: -1 none, 0 paused, 1 running, 2 done, 3 waiting.
 */
public class ArticleFile implements Serializable {
	/**
	 * Record key; for books AddBookDownloadTask sets it to the book id, matching the download task
	 * key.
	 */
	public String id;
	public String url;// 原版 url, DES-encrypted
	public long fileSize;
	public String path;
	/**
	 * Holds one of the state codes in the class comment; AddBookDownloadTask takes it from the
	 * fragment's current download state.
	 */
	public int state;
	public String tuwenFile;// 图文 zip url, DES-encrypted
	public long tuwenFileSize;
	public String tuwenPath;
	public int tuwenState;
	public int twRead;// 1 when the issue has a 图文 part
	public String tuwenXtype;
	public int tuwenReadProgress;
	public int fileType;// 1 magazine, 2 book
	public String folderName;
	public String folderId;
	public int folderType;// 0 series, 1 user folder
	public String newestId;
	public int notifyUpdate;
	public String superId;
	public String thumbnailUrl;
	public String issue;
	/**
	 * Time fields hold epoch milliseconds as decimal text, as written by AddBookDownloadTask.
	 */
	public String downDate;
	public String readTime;
	public int subscription;
	public String subscriptionTime;
	public int viewType;// 0 book, 1 folder, 2 add-cell

	public String title;
	public String subtitle;
	public String sortKey;
	public String sortId;
	public String issueNo;
	public String issueName;
	public String xflag;
	public String xtype;
	public String downloadTime;
	public int showSubtitle;
	public int progress;
	public int position;
	public int readState;
	public int scrollPosition;
	public int flag;
}
