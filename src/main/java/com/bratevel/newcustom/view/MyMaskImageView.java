/*
 * An ImageView that can recolour its image in the app's theme colour. Once enableMask is called,
 * bitmaps and resources set through setImageBitmap or setImageResource are copied into a mutable
 * bitmap and overpainted with a paint in SRC_IN mode. The image's shape keeps its transparency,
 * but its visible pixels take on the theme colour.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.FileUtil;

public class MyMaskImageView extends ImageView {
	private Paint paint;
	private Rect clipRect = new Rect();
	/**
	 * Only enableMask sets this, and nothing here clears it, so masking stays on for the rest of
	 * the view's life.
	 */
	private boolean maskEnabled = false;	//是否进行遮罩

	public MyMaskImageView(Context context) {
		super(context);
		initPaint();
	}

	public MyMaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	private void initPaint() {
		this.paint = new Paint();
    	this.paint.setColor(FileUtil.getThemeColor(getContext()));
    	this.paint.setAntiAlias(true);
    	// SRC_IN keeps the paint colour only where the destination bitmap already has alpha,
    	// scaled by that alpha.
    	this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}
	
	public final void enableMask() {
		this.maskEnabled = true;
		// The flag is set first so that this call takes the masked path through setImageResource.
		setImageResource(R.drawable.ic_top_quan);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (this.maskEnabled) {
			try {
				// Copying gives a mutable ARGB_8888 bitmap, which the Canvas needs because the
				// passed bitmap may be immutable. On any exception the view's current image is
				// left unchanged.
				Bitmap sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(sourceBitmap);
				clipRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
				canvas.drawRect(clipRect, this.paint);
				super.setImageBitmap(sourceBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			super.setImageBitmap(bitmap);
		}
	}
	
	@Override
	public void setImageResource(int resId) {
		if (this.maskEnabled) {
			// Decoding to a bitmap sends resources through the masked setImageBitmap instead of
			// the plain drawable path.
			Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), resId);
			setImageBitmap(sourceBitmap);
		} else {
			super.setImageResource(resId);
		}
	}

}
