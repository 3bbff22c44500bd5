/*
 * Exposes one compile-time int constant for other code to reference by name.
 */
package com.bratevel.commonids;

public final class LayoutIds {
    public static final int value = 2130903185;
}
