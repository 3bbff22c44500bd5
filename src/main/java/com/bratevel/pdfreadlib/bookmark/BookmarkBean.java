/*
 * Mutable record of a bookmark: file id, page number, description and type, with a toString that
 * lists all four fields.
 */
package com.bratevel.pdfreadlib.bookmark;

public final class BookmarkBean {
	public String fileId;
	public int pageNum;
	public String des;
	public int type;

	@Override
	public final String toString() {
		return "BookmarkBean [fileId=" + fileId + ", pageNum=" + pageNum
				+ ", des=" + des + ", type=" + type + "]";
	}
}
