package com.bratevel.pdfreadlib;

import com.bratevel.mobileforcamera.reader.R;

/**
 * Animation resource ids of the reader screens.
 */
public final class AnimRes {
	public static final int animPageStay = R.anim.fade_no;
	public static final int animPageEnter = R.anim.right_in_anim;
	public static final int animPageExit = R.anim.right_out_anim;
}
