package com.bratevel.pull_library;

/**
 * Resource id constant. Despite its name, itemLayout is a colour id (type byte 0c): RingView's
 * stroke colour, pull_ring in public.xml.
 */
public final class LayoutIds {

    public final static int itemLayout = 2131492959;
}
