package com.bratevel.stringids;

public final class StringIds {
    public static final int value = 2131493007;
}
