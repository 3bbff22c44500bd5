package com.bratevel.stringids;

public final class LayoutIds {
    public static final int value = 2130903207;
}
