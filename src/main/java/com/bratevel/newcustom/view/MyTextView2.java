/*
 * A text view that paints a rectangle covering its whole area beneath its text. setPaintColor sets
 * the rectangle's colour and chooses fill or outline, and onSizeChanged keeps the rectangle
 * matched to the view's size.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bratevel.common.view.MyNormalTextView;

public class MyTextView2 extends MyNormalTextView {
	private RectF rect = new RectF();
	private Paint paint;
	private int color;

	public MyTextView2(Context context) {
		super(context);
		initPaint();
	}

	public MyTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	private void initPaint() {
		this.paint = new Paint();
		// The color field is still 0 when this runs, so the paint stays fully transparent until
		// setPaintColor is called.
		this.paint.setColor(this.color);
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(4);
	}
	
	/**
	 * A style of true fills the rectangle, and false draws only its outline with the 4-pixel
	 * stroke; invalidate then redraws with the new paint.
	 */
	public final void setPaintColor(int color, boolean style) {
		this.paint.setColor(color);
		if (style) {
			this.paint.setStyle(Paint.Style.FILL);
		} else {
			this.paint.setStyle(Paint.Style.STROKE);
		}
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The rectangle is drawn before the text so the text stays on top.
		canvas.drawRect(this.rect, this.paint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.rect.set(0, 0, w, h);
	}

}
