package com.bratevel.pull_library;

import com.bratevel.mobileforcamera.reader.R;

/**
 * Resource id constant. pullRing is a colour id (type byte 0c): RingView's stroke colour, pull_ring
 * in public.xml.
 */
public final class ColorIds {

    public final static int pullRing = R.color.pull_ring;
}
