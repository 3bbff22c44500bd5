package com.bratevel.pdfreadlib.dialog;

/** Answer of a ConfirmDialog; both choices do nothing unless overridden. */
public abstract class ConfirmCallback {
	/**
	 * The class is abstract only so that it is subclassed; override just the answers needed.
	 */
	public void onConfirm() {
	}

	public void onCancel() {
	}
}
