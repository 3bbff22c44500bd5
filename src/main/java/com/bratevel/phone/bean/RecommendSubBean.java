package com.bratevel.phone.bean;

import java.util.ArrayList;

/**
 * One recommendation section with name, "more" URL, issue type and its items in infoSbs; toString
 * prints all four fields.
 */
public final class RecommendSubBean {
	public String name;
	public String moreUrl;
	public ArrayList infoSbs;
	public String issueType;
	
	@Override
	public final String toString() {
		return "RecommendSubBean [name=" + name + ", moreUrl=" + moreUrl + ", infoSbs=" + infoSbs + ", issueType=" + issueType + "]";
	}
}
