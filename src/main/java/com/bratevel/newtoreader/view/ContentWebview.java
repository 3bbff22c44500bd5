/*
 * A WebView that shows article HTML. setupWebView turns on JavaScript and attaches the chrome and
 * web view clients, each given this view. loadContent resets the scroll and loads an HTML string,
 * and setNightMode picks the background from the saved read mode. The view declines focus requests
 * and skips the WebView's own focus-change handling.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.UserInfoPrefs;

public class ContentWebview extends WebView {
	/**
	 * Holds the last HTML passed to loadContent.
	 */
	String currentHtml;
	private ReaderCallback callback;
	/**
	 * Package-private so classes in this package can read the listener set through setListener.
	 */
	ContentListener listener;
	Handler handler = new Handler();

	public ContentWebview(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupWebView();
	}

	public ContentWebview(Context context) {
		super(context);

		setupWebView();
	}

	private void setupWebView() {
		// get the settings for this vw
		WebSettings s = getSettings();
		// allow javascript to open windows
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		// enable javascript: the article template's font, colour and image calls and its image taps
		s.setJavaScriptEnabled(true);
		// no plugins: the article html embeds none
		s.setPluginState(WebSettings.PluginState.OFF);

		setWebChromeClient(new ContentChromeClient(this));

		setWebViewClient(new ContentWebViewClient(this));

		setNightMode(UserInfoPrefs.isReadModel(getContext()));
	}

	public final void setCallback(ReaderCallback callback) {
		this.callback = callback;
	}

	public final void setListener(ContentListener contentListener) {
		this.listener = contentListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * This override is empty and makes no super call, so the WebView's own focus-change handling
	 * never runs.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Returning false reports that the view did not take focus.
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
	}

	public final void loadContent(String currentHtml) {
		// Scrolls to the top first so the new content does not open at the previous article's
		// scroll position.
		scrollTo(0, 0);
		this.currentHtml = currentHtml;
		// Resumes the WebView in case it was paused before this load.
		onResume();
		// The file base URL makes relative paths in the HTML resolve against that directory; the
		// empty history URL is passed as is.
		loadDataWithBaseURL("file:///sdcard/", currentHtml, "text/html",
				"UTF-8", "");
	}

	public final void setNightMode(boolean isOn) {
		if (isOn) {
			setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));
			// In both branches, the background drawable's alpha is set to 0 after the colour is
			// applied.
			getBackground().setAlpha(0);
		} else {
			setBackgroundColor(getResources().getColor(R.color.white));
			getBackground().setAlpha(0);
		}
	}

}
