/*
 * A grid that lets the user drag an item. startDrag captures the item's image and grab offsets
 * from the latest touch event, and a translucent copy added to the WindowManager then follows the
 * finger. While dragging, dispatchTouchEvent consumes every event: MOVE moves the copy, and UP
 * reports the drop position to the BookshelfAdapter before the copy is removed. Grid coordinates
 * are converted to window coordinates with the grab offset, the parent's top and, optionally, the
 * status bar height.
 */
package com.bratevel.phone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BookshelfAdapter;

public class BookselfGridView extends GridView {

    private int touchX;
    boolean dragStarted;
    int downX;
    int downY;

    private int dragPosition;
    boolean dragging;
    boolean allowDrag;
    /**
     * This is the latest event seen by dispatchTouchEvent. startDrag reads its coordinates, so it
     * must run after at least one touch has been dispatched.
     */
    MotionEvent lastEvent;
    int touchY;

    /**
     * Distance from the item's left edge to the finger, so the copy keeps its place under the
     * finger instead of jumping.
     */
    int grabOffsetX;
    private int dragStep;
    boolean useStatusBarOffset;
    private View dragItemView;
    Handler handler;
    WindowManager windowManager;
    int statusBarHeight;

    private Runnable longPressRunnable;

    boolean scrollEnabled;

    Runnable updateRunnable;

    Vibrator vibrator;
    /**
     * startDrag sets this to three quarters of the grid height and the top zone to one quarter,
     * for example 600 and 200 for an 800-pixel grid.
     */
    int scrollBottomZone;
    int scrollTopZone;
    int grabOffsetY;
    private int parentTop;
    Bitmap dragBitmap;
    WindowManager.LayoutParams windowParams;
    ImageView dragImage;

    public BookselfGridView(Context context) {
        this(context, null);
    }

    public BookselfGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookselfGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        dragging = false;
        allowDrag = true;
        dragStep = 2;
        useStatusBarOffset = true;
        dragItemView = null;
        handler = new Handler();
        longPressRunnable = new LongPressRunnable(this);
        scrollEnabled = true;
        updateRunnable = new DragUpdateRunnable(this);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);

        setOnScrollListener(new BookselfScrollListener(this));
    }

    /**
     * Takes the top of the visible display frame, which equals the status bar height when the bar
     * is shown. If that is 0, it reads status_bar_height from the platform's internal dimen class
     * by reflection; any failure there leaves 0.
     */
    private static int getStatusBarHeight(Context context) {

        Rect outRect = new Rect();

        Activity activity = (Activity) context;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusHeight = outRect.top;
        if (statusHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimens = dimenClass.newInstance();
                int height = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimens).toString());
                statusHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }

    private void updateDragPosition(int touchX, int touchY, boolean isRelease) {
        // Worked example: touchY 300, grabOffsetY 40, parentTop 100 and a 60-pixel status bar give
        // a window y of 300 - 40 + 100 + 60 = 420.
        windowParams.x = touchX - grabOffsetX;
        if (useStatusBarOffset)
            windowParams.y = touchY - grabOffsetY + parentTop + statusBarHeight;
        else
            windowParams.y = touchY - grabOffsetY + parentTop;

        windowManager.updateViewLayout(dragImage, windowParams);
        if (isRelease) {
            // pointToPosition returns -1 when no item is under the point. The adapter gets the
            // start position, the end position, and whether the finger is more than 100 pixels
            // above the grid's top.
            int dragEndPos = pointToPosition(touchX, touchY);

            ((BookshelfAdapter) getAdapter()).onItemDropped(dragPosition, dragEndPos, touchY < -100);
        }
        // Every move also queues updateRunnable on the handler; the UP and CANCEL path removes any
        // that are still pending.
        handler.post(updateRunnable);
    }

    /** 在窗口上添加跟随手指移动的半透明拖拽图像 */
    static void showDragImage(BookselfGridView view, Bitmap bitmap, int x, int y) {
        view.windowParams = new WindowManager.LayoutParams();
        view.windowParams.format = PixelFormat.TRANSLUCENT;
        view.windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        view.windowParams.x = x - view.grabOffsetX;
        if (view.useStatusBarOffset)
            view.windowParams.y = y - view.grabOffsetY + view.statusBarHeight;
        else
            view.windowParams.y = y - view.grabOffsetY;
        Log.e("tag", "mWindowLayoutParams   x=" + view.windowParams.x + "   y=" + view.windowParams.y);
        view.windowParams.alpha = 0.55F;
        view.windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        view.windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // These flags keep the floating copy from taking focus or touches, so the gesture keeps
        // reaching this grid.
        view.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        view.dragImage = new ImageView(view.getContext());
        view.dragImage.setImageBitmap(bitmap);
        view.windowManager.addView(view.dragImage, view.windowParams);
    }

    static boolean markDragging(BookselfGridView view) {
        view.dragging = true;
        return true;
    }

    public final void disableScroll() {
        scrollEnabled = false;
    }

    public final void startDrag(int pos, boolean waitForHold) {
        allowDrag = waitForHold;
        dragPosition = pos;
        downX = (int) lastEvent.getX();
        downY = (int) lastEvent.getY();
        touchX = downX;
        touchY = downY;
        // For -1, meaning no item, the coordinates are recorded but no drag is set up.
        if (dragPosition == -1)
            return;

        // Children exist only for visible items, so the position is made relative to the first
        // visible one: position 8 with first visible 6 is child 2.
        View item = getChildAt(dragPosition - getFirstVisiblePosition());

        dragItemView = ((ViewGroup) item).getChildAt(0);
        // Only these two grid ids set grabOffsetY and parentTop; any other id keeps the previous
        // values. The folder grid also subtracts its parent's top.
        switch (getId()) {
            case R.id.at_folder_gv:
                grabOffsetY = downY - item.getTop() - getTop() - ((ViewGroup)getParent()).getTop();
                parentTop = getTop()+((ViewGroup)getParent()).getTop();
                break;
            case R.id.fr_bookself_gv:
                grabOffsetY = downY - item.getTop() - getTop();
                parentTop = getTop();
                break;
            default:
                break;
        }
        grabOffsetX = downX - item.getLeft();

        scrollTopZone = getHeight() / 4;
        scrollBottomZone = getHeight() * 3 / 4;
        dragItemView.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a new bitmap before the cache is destroyed, so
        // dragBitmap stays valid afterwards.
        dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
        dragItemView.destroyDrawingCache();
        handler.post(longPressRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        lastEvent = event;
        // Returning true for every event here keeps GridView from scrolling or clicking during a
        // drag.
        if (dragging && dragImage != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("ss", "sss");
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The drop uses the last MOVE coordinates (the down point before any move), not
                    // those of the UP event; a cancelled gesture ends the drag without a drop.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        updateDragPosition(touchX, touchY, true);
                    ((BookshelfAdapter) getAdapter()).showDragView();
                    if (dragImage != null) {
                        windowManager.removeView(dragImage);
                        dragImage = null;
                    }
                    dragging = false;
                    handler.removeCallbacks(longPressRunnable);
                    handler.removeCallbacks(updateRunnable);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    updateDragPosition(touchX, touchY, false);
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // On UP outside a drag, a pending drag-started mark is only cleared. Otherwise, an enabled
        // scroll makes the adapter leave edit mode, and a scroll disabled by disableScroll is
        // re-enabled for the next gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (dragStarted) {
                dragStarted = false;
            } else {
                if (scrollEnabled) {
                    ((BookshelfAdapter) getAdapter()).exitEditMode();
                } else {
                    scrollEnabled = true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
