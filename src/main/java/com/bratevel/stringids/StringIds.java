package com.bratevel.stringids;

public final class StringIds {
    public static final int dialogBackground = 2131493007;
}
