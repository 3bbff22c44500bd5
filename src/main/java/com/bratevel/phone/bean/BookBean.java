package com.bratevel.phone.bean;

import java.io.Serializable;

/**
 * Serializable, so the field set forms the serialized form.
 */
public final class BookBean implements Serializable {
	public int bookId;
	public String bookName;//书名
	public String description;//描述
	public String publisher;//出版社
	public String author;//作者
	public String coverUrl;//封面图
}
