package com.bratevel.layoutids;

/**
 * Three fixed int constants with consecutive values; nothing else is declared here.
 */
public final class ViewIds {
    public static final int first = 2131492970;
    public static final int second = 2131492971;
    public static final int third = 2131492972;
}
