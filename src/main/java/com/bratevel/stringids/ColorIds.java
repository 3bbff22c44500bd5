/*
 * Exposes one compile-time int constant that other code references by name.
 */
package com.bratevel.stringids;

public final class ColorIds {
    public static final int dialogBackground = 2131493007;
}
