/*
 * Plain record of one magazine: title, page and issue counts, cover, mode and paths.
 */
package com.bratevel.phone.bean;

public final class MagazineBean {
	public String title;//标题 
	public int pageCount;//页数
	public String coverUrl;//封面
	public int issueCount;// 期数
	public int mode;
	public String rootPath;
	public String baseUrl;
}
