/*
 * Image view that keeps its content within a circle of radius half the width. The whole view is
 * filled with the background colour, the circle is painted in the line colour, and the drawable is
 * drawn clipped to that circle and stretched to the view bounds. Night or day colours are chosen
 * once at construction from the reader preference, and a software layer is used on API levels
 * above 10.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.UserInfoPrefs;

public class CircleImageView extends ImageView {

	private Paint fillPaint;
	private Paint borderPaint;

	private Path clipPath;

	private int lineColor = 0;
	private int backgroundColor = 0;

	private PaintFlagsDrawFilter drawFilter;


	public CircleImageView(Context context) {
		super(context);
		configureLayer();
		initPaints();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureLayer();
		initPaints();
	}

	private void configureLayer() {
		// setLayerType exists only from API 11, so older versions skip it.
		if (getSdkVersion() > 10) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Parses the string SDK field; on a parse failure it prints the trace and returns 0, which
	 * leaves the layer type unchanged.
	 */
	private static int getSdkVersion() {
		int i = 0;
		try {
			i = Integer.valueOf(Build.VERSION.SDK).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setDither(true);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		
		borderPaint = new Paint(fillPaint);
		borderPaint.setStyle(Paint.Style.FILL);
		borderPaint.setAntiAlias(true);

		clipPath = new Path();
		setDrawingCacheEnabled(true);

		if (UserInfoPrefs.isReadModel(getContext())) {

			lineColor = getResources().getColor(R.color.read_nigh_line);
			backgroundColor = getResources().getColor(
					R.color.read_night_bg_black);
		} else {

			lineColor = getResources().getColor(R.color.read_day_line);
			backgroundColor = getResources().getColor(R.color.read_day_bg_black);
		}

		fillPaint.setAntiAlias(true);

		borderPaint.setColor(lineColor);
		borderPaint.setAntiAlias(true);

		// Adds anti-aliasing and bitmap filtering to every paint drawn on the canvas, including
		// the drawable's.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.setDrawFilter(drawFilter);
		// Radius is half the width, so the circle fits a square view; a taller view leaves space
		// above and below, and a wider one cuts the circle off at top and bottom.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2,
				borderPaint);

		canvas.drawColor(backgroundColor);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2,
				fillPaint);

		clipPath.reset();
		clipPath.addCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2,
				Path.Direction.CCW);
		// Everything drawn after this, including the drawable, stays inside the circle until
		// restore.
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		canvas.drawPath(clipPath, fillPaint);

		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2,
				borderPaint);

		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
		canvas.restore();
	}
}
