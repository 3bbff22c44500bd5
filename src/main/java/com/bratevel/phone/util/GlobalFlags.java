package com.bratevel.phone.util;

/**
 * Flags shared between screens.
 */
public final class GlobalFlags {
	/** Set when the user's store list changed, so the store screen reloads it. */
	public static boolean refreshPending;
}
