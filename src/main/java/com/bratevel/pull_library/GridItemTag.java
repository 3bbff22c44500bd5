/*
 * Tag object stored on each grid cell view; it holds only the activity.
 */
package com.bratevel.pull_library;

final class GridItemTag {

	final GridViewActivity activity;

	GridItemTag(GridViewActivity activity) {
		this.activity=activity;
	}

}
