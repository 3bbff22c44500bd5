/*
 * Displays one bitmap through an image matrix, fitting it to the view on the first draw and then
 * letting one finger pan and two fingers pinch-zoom by editing that matrix. onDraw computes the
 * fit once per bitmap and records it in baseMatrix and matrixValues; setImageBitmap clears the
 * fitted flag so the next draw refits. Each touch down copies the view's matrix into matrix and
 * savedMatrix. Every later move rebuilds matrix from savedMatrix plus the drag offset or pinch
 * ratio, so changes are measured from the gesture's start. Panning only applies once the current x
 * scale exceeds the fitted one.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	// 图像显示的区域的宽高
	public int viewWidth;
	public int viewHeight;
	// 图像的宽高
	public int bitmapWidth;
	public int bitmapHeight;
	// 按比例缩放时的矩阵变换值
	public float[] matrixValues;
	// 变换阵
	public Matrix matrix = new Matrix();
	// 用于保存原变换阵
	public Matrix savedMatrix = new Matrix();
	public Matrix baseMatrix = new Matrix();
	// 触屏状态
	public int touchMode = 0;
	// 起始点位置
	public PointF startPoint = new PointF();
	// 两指中心点位置
	public PointF midPoint = new PointF();
	// 两指触屏时的距离
	public float oldDistance = 1f;
	// 图像位移值
	public float startX;
	public float startY;
	// 当前矩阵变换值
	public float[] currentValues = new float[9];

	// 源图像bitmap
	public Bitmap bitmap;
	// 是否按MATRIX缩放标志位
	public boolean fitted;

	private boolean stretchToFill = false;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始参数
		fitted = false;
		matrix = new Matrix();
		savedMatrix = new Matrix();
		baseMatrix = new Matrix();
		matrixValues = new float[9];
		startPoint = new PointF();
		midPoint = new PointF();
		oldDistance = 1f;
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Straight-line distance between pointers 0 and 1, so callers need at least two pointers down.
	 */
	private static float spacing(MotionEvent event) {
		// 获得两指X轴距离
		float x = event.getX(0) - event.getX(1);
		// 获得两指Y轴距离
		float y = event.getY(0) - event.getY(1);
		// 两指的长度，勾股算法
		return (float) Math.sqrt(x * x + y * y);
	}

	private void updateValues() {
		matrix.getValues(currentValues);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fit runs once per bitmap and only when a bitmap is set; until then only the view
		// size is read.
		if (!fitted) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			if (bitmap != null) {
				bitmapWidth = bitmap.getWidth();
				bitmapHeight = bitmap.getHeight();
				// 缩放比例
				float scaleWidth = getWidth() * 1f / bitmapWidth;
				float scaleHeight = getHeight() * 1f / bitmapHeight;

				// Stretch mode scales both axes by the width ratio, so the image fills the width.
				if (stretchToFill) {
					matrix.postTranslate(0, 0);
					matrix.postScale(scaleWidth, scaleWidth);
				} else {
					// Otherwise the smaller ratio wins and the other axis is centred, e.g. view
					// 480x800 and bitmap 960x960 give ratios 0.5 and about 0.83, so the scale is
					// 0.5 and dy is (800 - 480) / 2 = 160.
					if (scaleWidth > scaleHeight) {
						float dx = (viewWidth - bitmap.getWidth() * scaleHeight) / 2;
						matrix.postScale(scaleHeight, scaleHeight);
						matrix.postTranslate(dx, 0);
					} else {
						float dy = (viewHeight - bitmap.getHeight()
								* scaleWidth) / 2;
						matrix.postScale(scaleWidth, scaleWidth);
						matrix.postTranslate(0, dy);
					}

				}
				setImageMatrix(matrix);
				baseMatrix.set(matrix);
				matrix.getValues(matrixValues);
				fitted = true;
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 更新当前变换值
			updateValues();
			// 保留原始矩阵
			matrix.set(getImageMatrix());
			savedMatrix.set(matrix);
			// 设置初始点
			startPoint.set(event.getX(), event.getY());
			// Translation at touch down, the reference point for clamping the drag.
			startX = currentValues[Matrix.MTRANS_X];
			startY = currentValues[Matrix.MTRANS_Y];
			touchMode = 1;

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 两指按下时记录上一个触屏两指距离
			oldDistance = spacing(event);
			// Spacings of 10 pixels or less are ignored, so the pinch ratio never starts from a
			// near-zero spacing.
			if (oldDistance > 10f) {
				savedMatrix.set(matrix);
				midPoint.set(.5f * (event.getX(0) + event.getX(1)), .5f * (event
						.getY(0) + event.getY(1)));
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 更新当前变换值
			updateValues();

			// Lifting one of two fingers ends the gesture, so the remaining finger does not pan
			// until a new down.
			touchMode = 0;
			break;
		case MotionEvent.ACTION_UP:
			// 松开时，更新当前变换值。
			updateValues();
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// 更新当前变换值
			updateValues();
			boolean zoomedIn = currentValues[0] > matrixValues[0];
			// Returning here skips setImageMatrix, so drags on an image that is not zoomed in
			// change nothing.
			if (!zoomedIn && touchMode == 1) {
				return false;
			}
			if (touchMode == 1) {
				matrix.set(savedMatrix);
				float dx = event.getX() - startPoint.x;
				float dy = event.getY() - startPoint.y;
				// Clamps the drag against the translation at touch down so the edges stay inside
				// the view, using the bitmap size at the current scale.
				if (dx > Math.abs(startX)) {
					dx = Math.abs(startX);
				}
				if (dy > Math.abs(startY)) {
					dy = Math.abs(startY);
				}
				float scaledWidth = bitmapWidth * currentValues[Matrix.MSCALE_X];
				float scaledHeight = bitmapHeight * currentValues[Matrix.MSCALE_Y];
				// With view width 480, scaled width 960 and startX -200, dx is held between -280
				// and 200, keeping the translation between -480 and 0.
				if (dx < -(startX - (-scaledWidth + viewWidth))) {
					dx = -(startX - (-scaledWidth + viewWidth));
				}

				if (dy < -(startY - (-scaledHeight + viewHeight))) {
					dy = -(startY - (-scaledHeight + viewHeight));
				}
				// 左右
				matrix.set(savedMatrix);
				matrix.postTranslate(dx, dy);
			} else if (touchMode == 2) {
				float newDistance = spacing(event);
				if (newDistance > 10f) {
					matrix.set(savedMatrix);
					// The ratio is taken against the spacing at the second finger's down and
					// applied to savedMatrix, so it does not compound across moves.
					float scale = newDistance / oldDistance;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		setImageMatrix(matrix);
		// The gesture is kept from its down, so the moves and second fingers that pan and pinch
		// arrive here.
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Clearing the flag and resetting the matrix makes the next onDraw fit the new bitmap from
		// scratch.
		fitted = false;
		this.bitmap = bm;
		matrix.reset();
		super.setImageBitmap(bm);
	}
}
