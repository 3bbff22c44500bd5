/*
 * Empty interface with no methods.
 */
package com.bratevel.newtoreader.view;

public interface ReaderCallback {
}
