package com.bratevel.phone.bean;

import java.util.List;

/**
 * Section with an id (status), an error and a list of books.
 */
public final class SectionBean {
	public int sectionId;
	public String error;
	public List books;
}
