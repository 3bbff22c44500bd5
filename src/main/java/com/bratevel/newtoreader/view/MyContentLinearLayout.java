/*
 * A LinearLayout for one article page, holding a header image, a tag and title bar, a
 * ContentWebview for the body and a bottom magazine bar. onFinishInflate looks up these children
 * by id, so every other method needs inflation to have finished. The text size, text colour and
 * image source methods change the page by running named JavaScript functions in the web view. The
 * day or night colours come from the saved read mode each time updateTheme runs.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;
import com.bratevel.phone.util.DensityUtil;
import com.bratevel.phone.util.UserInfoPrefs;

public class MyContentLinearLayout extends LinearLayout implements ReaderCallback {
	private MyImageView imageView;
	private ContentWebview webView;
	private LinearLayout tagLayout;
	private TextView tagView;
	private TextView titleView;
	private MyMagazineBottomLayout bottomLayout;
	private TextView shafaView;
	BottomListener listener;

	public MyContentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Reads the read-mode preference on every call and switches the tag text, tag background and
	 * title colours between the night and day sets.
	 */
	private void updateTheme() {
		if (UserInfoPrefs.isReadModel(getContext())) {
			this.tagView.setTextColor(getResources().getColor(R.color.read_night));
			this.tagLayout.setBackgroundResource(R.drawable.iv_sweep2);
			this.titleView.setTextColor(getResources().getColor(R.color.read_night));
			this.titleView.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
		} else {
			this.tagView.setTextColor(getResources().getColor(R.color.read_day));
			this.tagLayout.setBackgroundResource(R.drawable.iv_sweep);
			this.titleView.setTextColor(getResources().getColor(R.color.read_day));
			this.titleView.setBackgroundColor(getResources().getColor(R.color.read_day_bg_black));
		}
	}
	
	public final MyImageView getImageView() {
		return this.imageView;
	}
	
	public final void setTextSize(int size) {
		// For a size of 16, this loads javascript:changeTextSize('16px');.
		this.webView.loadUrl("javascript:changeTextSize(" + "'" + size + "px'" + ");");
	}
	
	public final void setBottomListener(BottomListener bottomListener) {
		this.bottomLayout.setListener(bottomListener);
		// The listener is kept both here and in the bottom bar.
		this.listener = bottomListener;
	}
	
	/**
	 * Gives the same listener to the header image and the web view, and makes this layout the web
	 * view's ReaderCallback.
	 */
	public final void bind(ContentListener contentListener) {
		this.imageView.setClickListener(contentListener);
		this.webView.setListener(contentListener);
		this.webView.setCallback(this);
	}
	
	public final void setTextColor(final String colorHex) {
		// After the script changes the text colour, the web view background and the header colours
		// are re-read from the read-mode preference so that they all match.
		this.webView.loadUrl("javascript:changeTextColor(" + "'" + colorHex + "');");
		this.webView.setNightMode(UserInfoPrefs.isReadModel(this.webView.getContext()));
		updateTheme();
	}
	
	public final void setImageSrc(final String id, final String src) {
		// With id "a" and src "b", the call is javascript:changeImageSrc('a','b').
		this.webView.loadUrl("javascript:changeImageSrc" + "('" + id + "'," + "'" + src + "')");
	}
	
	/**
	 * An empty or null imagePath hides the header image and stretches the tag to full width;
	 * otherwise the image is shown and the tag is fixed at 110dp.
	 */
	public final void setHeader(String imagePath, String tagString, String titleString) {
		final MyImageView header = this.imageView;
		if (TextUtils.isEmpty(imagePath)) {
			header.setVisibility(View.GONE);
		} else {
			header.setVisibility(View.VISIBLE);
			ImageHelper.displayImageIfEnabled(header, imagePath);
		}
		this.tagView.setText(tagString);
		this.titleView.setText(titleString);
		if (TextUtils.isEmpty(imagePath)) {
			LinearLayout.LayoutParams tagParam = (LinearLayout.LayoutParams) this.tagView.getLayoutParams();
			tagParam.width = LayoutParams.FILL_PARENT;
			this.tagView.setLayoutParams(tagParam);
		} else {
			LinearLayout.LayoutParams tagParam = (LinearLayout.LayoutParams) this.tagView.getLayoutParams();
			tagParam.width = DensityUtil.dp2px(getContext(), 110.0f);
			this.tagView.setLayoutParams(tagParam);
		}
	}
	
	public final void loadContentHtml(String content) {
		// Null or empty content is ignored, which leaves the previous page loaded.
		if (!TextUtils.isEmpty(content)) {
			this.webView.loadContent(content);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.imageView = (MyImageView) findViewById(R.id.reader_content_imagview);
		this.webView = (ContentWebview) findViewById(R.id.reader_content_webview);
		this.tagLayout = (LinearLayout) findViewById(R.id.reader_content_tag_ll);
		this.tagView = (TextView) findViewById(R.id.reader_content_tag_textview);
		this.titleView = (TextView) findViewById(R.id.reader_content_textview_title);
		this.bottomLayout = (MyMagazineBottomLayout) findViewById(R.id.reader_content_bottom_magazine_rl);
		
		this.shafaView = (TextView) findViewById(R.id.comment_reader_shafa_tv);
		this.shafaView.setOnClickListener(new ShafaClickListener(this));
		
		final MyMaskImageView maskImageView = (MyMaskImageView) findViewById(R.id.comment_reader_title_pic);
		// Turning on the mask tints the title picture in the theme colour.
		maskImageView.enableMask();
		// Runs last because updateTheme uses tagView, tagLayout and titleView, which are only
		// assigned above.
		updateTheme();
	}
}
