package com.bratevel.phone.bean;

import java.util.List;

/**
 * Section with an id, a name and a list of books.
 */
public final class SectionBean {
	public int sectionId;
	public String sectionName;
	public List books;
}
