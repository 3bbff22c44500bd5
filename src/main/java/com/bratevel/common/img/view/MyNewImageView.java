/*
 * Draws a bitmap itself into a content rectangle, fitted to the view width, and pans and zooms it
 * by scrolling the view and resizing that rectangle. setBitmap sizes imageRect from the bitmap's
 * aspect ratio, and resetLayout copies it into contentRect at scale 1, centring a smaller image
 * through a negative scroll. Pinches call zoomBy with the fractional change since the last move,
 * which resizes contentRect, keeps the scale between 1 and maxScale and shifts the scroll around
 * the pinch centre. The overridden scrollTo bounds drags and the release fling to the content, and
 * a sideways drag past the left or right edge goes to the PageEdgeListener instead of scrolling.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ImageView;
import android.widget.Scroller;

public class MyNewImageView extends ImageView {
	/**
	 * Gesture states; the code only compares them with each other.
	 */
	private final int modeNone = 0x10;
	private final int modeDrag = 0x11;
	private final int modePinch = 0x12;

	private int mode = modeNone;

	private Bitmap bitmap;
	private Paint bitmapPaint;
	// 图像显示的区域的宽高
	private int viewportWidth;
	private int viewportHeight;

	private Paint textPaint;

	// 手势检测
	public GestureDetector gestureDetector;

	/**
	 * Where the bitmap is drawn in content coordinates; its left and top stay 0, so right and
	 * bottom are its width and height.
	 */
	private Rect contentRect;// 显示图像的矩形区域
	private Rect visibleRect;
	private Rect clipRect;
	private Scroller scroller;// 滚动工具类
	private VelocityTracker velocityTracker;
	private float lastDistance;

	private int offsetX = 0;
	private int offsetY = 0;

	private boolean zoomed = false;

	/**
	 * Content width over fitted width, kept from 1 to maxScale.
	 */
	private float scale = 1;
	private float maxScale = 5.0f;

	private Point scrollCenter;

	/**
	 * Fitted size of the bitmap at scale 1.
	 */
	private RectF imageRect = new RectF();

	private PageEdgeListener pageListener;// 翻页

	public float lastX;

	public float lastY;

	private int pageIndex;

	public MyNewImageView(Context context) {
		super(context);
		init();
	}

	public MyNewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		// 获得两指Y轴距离
		float y = event.getY(0) - event.getY(1);
		// 两指的长度，勾股算法
		return (float) Math.sqrt(x * x + y * y);
	}


	// 缩放
	private void zoomBy(float per) {
		// A per of 0.1 grows the rectangle by 10 percent; toggleZoom's 0.9 turns a 480-pixel width
		// into 912, a scale of 1.9.
		contentRect.right = (int) (contentRect.right * (1 + per));
		contentRect.bottom = (int) (contentRect.bottom * (1 + per));

		float z = contentRect.width() / imageRect.width();

		if (z > 1.0001f && z < maxScale) {
			// Scaling the scroll by 1 + per and adding the centre times per keeps the point under
			// scrollCenter roughly in place.
			scrollTo((int) (getScrollX() * (1 + per) + (int) (scrollCenter.x * per)),
					(int) (getScrollY() * (1 + per)) + (int) (scrollCenter.y * per));
		} else {
			// Out of range, the scale is clamped and the rectangle rebuilt from imageRect, e.g. a
			// scale of 6 becomes 5.
			if (z <= 1f) {
				z = 1;
			} else if (z > maxScale) {
				z = maxScale;
			}
			contentRect.right = (int) (imageRect.right * z);
			contentRect.bottom = (int) (imageRect.bottom * z);
		}
		scale = z;
		zoomed = true;

		postInvalidate();
	}

	private void init() {
		gestureDetector = new GestureDetector(getContext(), new ImageGestureListener(this));
		scroller = new Scroller(getContext());

		imageRect = new RectF();
		contentRect = new Rect();
		visibleRect = new Rect();
		clipRect = new Rect();

		scrollCenter = new Point();
		bitmapPaint = new Paint();
		bitmapPaint.setColor(Color.WHITE);

		textPaint = new Paint();
		textPaint.setTextSize(60);
	}

	private void resetLayout() {
		if (imageRect == null)
			return;

		if (scroller != null && !scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// The image counts as zoomed when its fitted height exceeds the view, so tall pages can be
		// dragged at scale 1.
		zoomed = imageRect.height() > this.viewportHeight;
		clipRect.setEmpty();
		visibleRect.setEmpty();
		scale = 1;
		contentRect.set((int) imageRect.left, (int) imageRect.top,
				(int) imageRect.right, (int) imageRect.bottom);
		// Viewport 480x800 and image 480x640 give offsets 0 and 80 and a scroll to (0, -80), which
		// draws the image 80 pixels down; a taller image is pinned to the top.
		offsetX = (int) (viewportWidth - imageRect.width());
		offsetX /= 2;
		offsetY = (int) (viewportHeight - imageRect.height());
		offsetY /= 2;
		if (offsetY < 0) {
			offsetY = 0;
		}
		scrollTo(-offsetX, -offsetY);
	}

	private int maxScrollY() {
		// Largest scroll that still shows the content's bottom edge; negative when the content is
		// shorter than the view.
		return contentRect.bottom - this.getHeight();
	}

	private int maxScrollX() {
		return contentRect.right - this.getWidth();
	}

	private boolean canScrollHorizontally() {
		return contentRect.width() - viewportWidth > 0;
	}

	private boolean canScrollVertically() {
		return contentRect.height() - viewportHeight > 0;
	}

	public final int getPageIndex() {
		return this.pageIndex;
	}

	public final synchronized void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	private synchronized void setImageRect(RectF rect, int width, int height) {
		this.imageRect.set(rect);
		viewportWidth = width;
		viewportHeight = height;
		resetLayout();
	}

	public final synchronized void setBitmap(Bitmap bitmap) {

		// A null bitmap leaves the old layout in place, and onDraw then draws no bitmap.
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			RectF imageRectf = new RectF();
			Point size = new Point();
			size.x = getWidth();
			// The height keeps the bitmap's aspect ratio at the view's width, e.g. width 480 and a
			// 960x1280 bitmap give 480x640.
			size.y = (int) (1.0f * getWidth() / width * height);
			imageRectf.set(0, 0, size.x, size.y);
			setImageRect(imageRectf, getWidth(),getHeight());
		}
		this.bitmap = bitmap;
		invalidate();
	}

	public final void toggleZoom(MotionEvent event) {
		// Switches between the fitted layout and a 1.9 scale centred on the event point.
		if (this.zoomed) {
			resetLayout();
		} else {
			scrollCenter.x = (int) event.getX();
			scrollCenter.y = (int) event.getY();
			zoomBy(0.9f);
		}
	}

	public final void setPageListener(PageEdgeListener pageListener) {
		this.pageListener = pageListener;
	}

	public final boolean isZoomed() {
		return this.zoomed;
	}

	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	protected void onDraw(Canvas canvas) {
		// Clips to the visible window in scrolled coordinates before drawing the bitmap into
		// contentRect.
		canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(),
				getScrollY() + getHeight());
		if ((bitmap != null) && (this.contentRect != null)) {
			canvas.drawBitmap(bitmap, null, this.contentRect, this.bitmapPaint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		// Every event also goes to the gesture detector before the state handling below.
		gestureDetector.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			mode = modeDrag;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the second finger starts a pinch; its midpoint becomes the zoom centre.
			if (event.getPointerCount() == 2) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				this.scrollCenter.set((int) x / 2, (int) y / 2);
				lastDistance = spacing(event);
				mode = modePinch;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == modeDrag && zoomed) {
				int deltaX;
				int deltaY;
				deltaX = (int) (lastX - event.getX());
				deltaY = (int) (lastY - event.getY());
				// Edges are judged from the scroll alone; a drag counts as sideways when its x
				// step beats the y step by more than 10 pixels.
				boolean isLeftEdge = getScrollX() <= 0;
				boolean isRightEdge = getScrollX() >= contentRect.width()
						- getWidth();

				if (isLeftEdge && (Math.abs(deltaX) > Math.abs(deltaY) + 10)
						&& deltaX < 0) {
					// A rightward drag at the left edge goes to the listener and does not scroll.
					pageListener.onLeftEdge();
				} else if (isRightEdge
						&& (Math.abs(deltaX) > Math.abs(deltaY) + 10)
						&& deltaX > 0) {
					pageListener.onRightEdge();
				} else {
					scrollBy(deltaX, deltaY);
				}
				lastX = event.getX();
				lastY = event.getY();
			} else if (event.getPointerCount() == 2 && mode == modePinch) {
				float currentDistance = spacing(event);
				// Incremental: a spacing going from 200 to 220 gives per 0.1, and lastDistance
				// then moves to 220 for the next step.
				float per = currentDistance / lastDistance - 1;
				zoomBy(per);
				lastDistance = currentDistance;
			}
			
			break;


		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			if (canScrollVertically() || canScrollHorizontally()) {
				int velocityX, velocityY;
				int duration = 0;
				if (mode != modePinch) {
					// Negated because the scroll moves opposite to the finger; the fling stays
					// between 0 and the max scroll on each axis.
					velocityX = (int) -velocityTracker.getXVelocity();
					velocityY = (int) -velocityTracker.getYVelocity();
					scroller.fling(getScrollX(), getScrollY(), velocityX,
							velocityY, 0, maxScrollX(), 0, maxScrollY());
					duration = 350;
				} else {
					// After a pinch the fling starts with no velocity, so it carries no momentum.
					scroller.fling(getScrollX(), getScrollY(), 0, 0, 0,
							maxScrollX(), 0, maxScrollY());
				}
				scroller.extendDuration(duration);
			} else {
				// Content that fits the view after a pinch ending below scale 1.1 snaps back to
				// the fitted layout.
				if (scale < 1.1f && mode == modePinch) {
					resetLayout();
				}
			}
			mode = modeNone;
			velocityTracker.recycle();
			velocityTracker = null;
			postInvalidate();
			break;
		default:
			break;
		}

		return true;
	}

	public void scrollTo(int x, int y) {
		if (canScrollHorizontally() && canScrollVertically()) {
			
			// Both axes are larger than the view here, so each is clamped to 0..max.
			x = Math.min(Math.max(x, 0), maxScrollX());
			y = Math.min(Math.max(y, 0), maxScrollY());
			super.scrollTo(x, y);
		} else if (canScrollHorizontally()) {
			x = Math.min(Math.max(x, 0), maxScrollX());
			// The axis that cannot scroll is fixed at half its negative max, e.g. content 600 high
			// in an 800 view gives y -100, centring it.
			super.scrollTo(x, maxScrollY() / 2);
			
		} else if (canScrollVertically()) {
			y = Math.min(Math.max(y, 0), maxScrollY());
			super.scrollTo(maxScrollX() / 2, y);
		} else {
			// Content smaller than the view on both axes keeps the requested scroll, which is how
			// resetLayout's centring offsets take effect.
			super.scrollTo(x, y);
		}
	}

	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

}
