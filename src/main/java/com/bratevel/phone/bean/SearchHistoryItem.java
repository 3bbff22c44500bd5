package com.bratevel.phone.bean;

/**
 * Search history entry: id, type (0 shelf, 1 store), text and time (createDate).
 */
public final class SearchHistoryItem {
	public int id;
	public int type;
	public String text;
	/**
	 * Free text; its format is set by whoever stores the entry.
	 */
	public String createDate;
}
