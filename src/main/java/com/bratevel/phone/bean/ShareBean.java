package com.bratevel.phone.bean;

/**
 * Share data: channel, text, date, link, image, source and extra media.
 */
public final class ShareBean{
	public String channel;
	public String title;//标题
	public String content;//描述
	public String date;//时间
	public String linkUrl;//分享链接
	public String imageUrl;//分享图片
	public String source;//来源
	public Media extra;
}
