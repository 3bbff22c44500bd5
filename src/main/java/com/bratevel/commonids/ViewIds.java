/*
 * Exposes one compile-time int constant that other code references by name.
 */
package com.bratevel.commonids;

public final class ViewIds {
    public static final int value = 2131296435;
}
