package com.bratevel.phone.bean;

import java.util.List;

/**
 * Holds three result lists: all, magazine articles and special articles.
 */
public final class ResultBean{
	public List all;
	public List magazineArticles;
	public List specialArticles;
}
