/*
 * Groups three sequential compile-time int constants under one class so other code can reference
 * them by name.
 */
package com.bratevel.commonids;

public final class DrawableIds {
    public static final int first = 2130837708;
    public static final int second = 2130837709;
    public static final int third = 2130837710;
}
