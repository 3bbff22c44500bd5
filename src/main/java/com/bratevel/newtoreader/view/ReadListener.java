/*
 * Callback MyReadLayout fires to request the article, e.g. on a retry tap.
 */
package com.bratevel.newtoreader.view;

public interface ReadListener {
	void onRead();
}
