/*
 * Callbacks that FontPopup sends to its host. onShareClicked receives the fixed code of the tapped
 * share view: 100, 102 or 103.
 */
package com.bratevel.common.popup;

/**
 * desc:字体弹出框回调方法
 */
public interface FontPopupListener {

	public void onOriginalClicked();

	public void onShareClicked(int type);
	
	public void onFontSizeChanged(int fontSize);
	
	public void onBrightnessChanged(int brightness, float bgAlpha);
	
	public void onNightModeChanged();
	
	
}
