package com.android.dooland;

/**
 * Plain stand-in for the maker's native helper that derives keys and transforms downloaded files
 * in place. It holds no key and changes no file: os hands back the text it is given, gs has no
 * key to give, and op and optp leave the file as it is and report false.
 */
public final class AndroidCode {
	private static final AndroidCode INSTANCE = new AndroidCode();

	private AndroidCode() {
	}

	public static AndroidCode getInstance() {
		return INSTANCE;
	}

	public String os(String raw) {
		return raw;
	}

	public String gs() {
		return "";
	}

	public boolean op(String path, String key) {
		return false;
	}

	public boolean optp(String path, String key, String pk) {
		return false;
	}
}
