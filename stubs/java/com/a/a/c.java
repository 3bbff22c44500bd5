package com.a.a;

/**
 * Replacement for the permission helper's callback (the app's obfuscated outside library, not
 * served): a() runs when every permission asked for is granted, b() when any is refused.
 */
public abstract class c {
	public abstract void a();

	public abstract void b();
}
