/*
 * An ImageView whose height can be grown or shrunk by a delta, though never below the height it
 * had at the first adjustment, and which collapse animates back to that floor. Height changes go
 * through RelativeLayout parameters, so the view must sit in a RelativeLayout. Clicks reach the
 * ContentListener only after a bitmap has been set.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class MyImageView extends ImageView implements View.OnClickListener {
	private Bitmap bitmap = null;
	private ContentListener clickListener;
	private RectF viewRect = new RectF();
	private RectF imageRect = new RectF();
	/**
	 * The height floor, taken from getHeight on the first adjustHeight call; it is 0 until then.
	 */
	private int minHeight;
	private Scroller scroller;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(context);
		setOnClickListener(this);
	}

	public final void collapse() {
		if (View.GONE != getVisibility()) {
			// Animates the height from its current value to minHeight over 500 ms; if adjustHeight
			// has not yet run, minHeight is 0 and the target height is 0.
			this.scroller.startScroll(0, getHeight(), 0, minHeight - getHeight(), 500);
			postInvalidate();
		}
	}
	
	public final void adjustHeight(int delta) {
		// For example, at a height of 300 the floor becomes 300: a later delta of -50 is clamped
		// back to 300, and a delta of +40 gives 340.
		if (this.minHeight == 0) {
			this.minHeight = getHeight();
		}
		if (View.GONE != getVisibility()) {
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutParam.height += delta;
			layoutParam.height = Math.max(layoutParam.height,
					this.minHeight);
			setLayoutParams(layoutParam);
		}
	}
	
	public final void setClickListener(ContentListener listener) {
		this.clickListener = listener;
	}
	
	public final boolean isMinimized() {
		return getHeight() == this.minHeight;
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		// On each frame, applies the scroller's current Y as the layout height and schedules
		// another frame until the animation ends.
		if (this.scroller.computeScrollOffset()) {
			int currY = this.scroller.getCurrY();
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutParam.height = currY;
			setLayoutParams(layoutParam);
			postInvalidate();
		}
	}
	
	@Override
	public void onClick(View view) {
		// The callback is skipped while no bitmap has been set.
		if (null != this.clickListener && null != this.bitmap) {
			this.clickListener.onClick(view, null);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.bitmap = bm;
		if (null == this.bitmap) {
			this.imageRect.setEmpty();
			this.viewRect.setEmpty();
		} else {
			this.viewRect.set(0.0f, 0.0f, getWidth(),
					getHeight());
			// Scales the bitmap to the view's width and centres it vertically: a 400x300 view with
			// a 200x100 bitmap gives a scale of 2, an offsetY of 50 and an imageRect of
			// 0,50,400,250.
			float scale = this.getWidth() * 1.0f / this.bitmap.getWidth();
			float offsetY = (this.getHeight() - this.bitmap.getHeight() * scale) / 2.0f;
			this.imageRect.set(0.0f, offsetY, this.getWidth(),
					this.getHeight() - offsetY);
		}
	}
}
