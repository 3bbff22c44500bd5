/*
 * Empty callback type; MyReadLayout gives an implementation to its comment list.
 */
package com.bratevel.newtoreader.view;

public interface HeaderListener {
}
