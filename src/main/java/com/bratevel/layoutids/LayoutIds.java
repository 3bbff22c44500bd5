package com.bratevel.layoutids;

public final class LayoutIds {
    /**
     * Holds one fixed int constant and no methods or instance state.
     */
    public static final int value = 2130903076;
}
