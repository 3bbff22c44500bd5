/*
 * On start-up, points ImageHelper's cache at FileUtil's cache path and loads the regular and bold
 * typefaces from assets into static fields. The null checks keep the fonts from being loaded again
 * while the process lives. Both getters return null until onCreate has run.
 */
package com.bratevel.phone.base;

import android.app.Application;
import android.graphics.Typeface;

import com.bratevel.image.ImageHelper;
import com.bratevel.phone.util.FileUtil;

public class BaseApplication extends Application {

    private static Typeface regularTypeface;
    private static Typeface boldTypeface;
    public static boolean initialized = false;

    public static Typeface getRegularTypeface() {
	return regularTypeface;
    }

    public static Typeface getBoldTypeface() {
	return boldTypeface;
    }

    @Override
    public void onCreate() {
	super.onCreate();
	ImageHelper.setCachePath(getApplicationContext(),FileUtil.getCachePath());
	if (regularTypeface == null) {
	    regularTypeface = Typeface.createFromAsset(
		    getApplicationContext().getAssets(),
		    "fonts/FZLanTingHei-R-GBK.TTF");
	}
	if (boldTypeface == null) {
	    boldTypeface = Typeface.createFromAsset(getApplicationContext()
		    .getAssets(), "fonts/FZLanTingHei-DB-GBK.TTF");
	}
    }

}
