/*
 * Edge callbacks; ImagePager implements them to lock paging at an edge.
 */
package com.bratevel.common.img.view;

public interface PageEdgeListener {

	public void onLeftEdge();

	public void onRightEdge();
}
