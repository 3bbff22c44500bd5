package com.bratevel.layoutids;

public final class DimenIds {
    /**
     * Holds one fixed int constant and no methods or instance state.
     */
    public static final int value = 2131034112;
}
