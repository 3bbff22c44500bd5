/*
 * Exposes one compile-time int constant that other code references by name.
 */
package com.bratevel.stringids;

public final class LayoutIds {
    public static final int updateDialog = 2130903207;
}
