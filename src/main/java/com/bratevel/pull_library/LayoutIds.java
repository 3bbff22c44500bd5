package com.bratevel.pull_library;

/**
 * Layout resource id constant.
 */
public final class LayoutIds {

    public final static int itemLayout = 2131492959;
}
