package com.bratevel.phone.view.itemlist;

/**
 * Clicks of a RecommendItemView: an item (its type and id) or the section's "more" (its name,
 * more url and type).
 */
public interface OnItemClickListener {
	void onItemClick(String type, String id);

	void onItemClickExtra(String name, String moreUrl, String issueType);
}
