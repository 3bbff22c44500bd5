package com.bratevel.phone.bean;

/**
 * Search history entry: id, type (0 shelf, 1 store), text (path) and time (format).
 */
public final class SearchHistoryItem {
	public int id;
	public int type;
	public String path;
	public String format;
}
