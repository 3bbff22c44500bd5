package com.bratevel.stringids;

public final class ColorIds {
        public static final int first = 2131558981;
    public static final int second = 2131558982;
    public static final int third = 2131558979;    
}
