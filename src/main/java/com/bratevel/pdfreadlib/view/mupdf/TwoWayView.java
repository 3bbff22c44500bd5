/*
 * Lays adapter rows out left to right, starting from firstPosition at x = firstOffset. Each row is
 * measured to the view's inner height, and detached rows are kept in a scrap list for the adapter
 * to reuse. Touch runs a small state machine. DOWN records the row under the finger and posts a
 * DelayedPressTask. A move past the touch slop cancels the press and becomes a drag that shifts
 * firstOffset and lays the rows out again at once. An UP without a drag presses the row and posts
 * a PressResetTask that carries the click as a PendingAction. A position and offset saved by
 * rememberSyncState or onRestoreInstanceState are applied by the first layout after a data change.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.bratevel.phone.view.ScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its rows out side by side and scrolls sideways, with the press, tap and long
 * press handling of a list: a tap shows the press on the row and then calls the item click
 * listener.
 */
public class TwoWayView extends AdapterView<ListAdapter> {
	private static final int INVALID = -1;
	private static final int LAYOUT_NORMAL = 0;
	private static final int LAYOUT_SET_SELECTION = 1;
	/**
	 * onTouchEvent treats any mode from DOWN to DONE_WAITING as a press that has not yet become a
	 * drag, and REST as no gesture in progress.
	 */
	static final int TOUCH_MODE_REST = -1;
	static final int TOUCH_MODE_DOWN = 0;
	static final int TOUCH_MODE_DONE_WAITING = 2;
	private static final int TOUCH_MODE_DRAGGING = 3;

	/**
	 * Package-private so the helper tasks in this package can use them; PendingAction reads
	 * firstPosition and adapter.
	 */
	int oldItemCount;
	int itemCount;
	int touchMode = TOUCH_MODE_REST;
	int motionPosition = INVALID;
	/**
	 * Adapter position of child 0; getChildAt(position - firstPosition) maps a position to its row
	 * and gives null when that row is off screen.
	 */
	int firstPosition;
	int selectedPosition = INVALID;
	/**
	 * Long.MIN_VALUE stands for no row id.
	 */
	long selectedRowId = Long.MIN_VALUE;
	int nextSelectedPosition = INVALID;
	long nextSelectedRowId = Long.MIN_VALUE;
	boolean hasStableIds;
	boolean dataChanged;
	Drawable selector;
	ListAdapter adapter;

	private final int touchSlop;
	private final List<View> scrap = new ArrayList<View>();
	private AdapterDataObserver observer;
	private int layoutMode = LAYOUT_NORMAL;
	/**
	 * The x of the first row's left edge. It is negative while that row is partly dragged off the
	 * left side.
	 */
	private int firstOffset;
	private int syncPosition = INVALID;
	private int syncOffset;
	private float downX;
	private float lastX;
	private DelayedPressTask pendingCheckForTap;
	private LongPressTask pendingCheckForLongPress;
	private PressResetTask touchModeReset;
	private ScrollListener scrollListener;

	public TwoWayView(Context context) {
		this(context, null);
	}

	public TwoWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setFocusableInTouchMode(true);
	}

	/** Told the item count after each layout, and each start (1) and end (0) of a drag. */
	public void setOnScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	/** Rows always run sideways: HORIZONTAL is the only orientation. */
	public void setOrientation(ScrollOrientation orientation) {
	}

	public void attachAdapter(HorizontalPageAdapter adapter) {
		setAdapter(adapter);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// The observer is taken off the old adapter before the adapter is replaced, so the old
		// adapter stops calling into this view.
		if (adapter != null && observer != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		oldItemCount = itemCount;
		itemCount = 0;
		if (adapter != null) {
			hasStableIds = adapter.hasStableIds();
			itemCount = adapter.getCount();
			observer = new AdapterDataObserver(this);
			adapter.registerDataSetObserver(observer);
		}
		firstPosition = 0;
		firstOffset = 0;
		resetSelectedPosition();
		resetSelectedRowId();
		resetNextSelectedPosition();
		resetNextSelectedRowId();
		// cancelSync comes before markDataChanged, so the next layout sees changed data but no
		// sync position and starts the new adapter at row 0.
		cancelSync();
		markDataChanged();
		checkFocus();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Gives null when the selected row is not among the laid-out children.
		return selectedPosition == INVALID ? null : getChildAt(selectedPosition - firstPosition);
	}

	@Override
	public void setSelection(int position) {
		setSelectionFromOffset(position, 0);
	}

	/** Scrolls so that the row at position starts offset pixels from the left edge. */
	public void setSelectionFromOffset(int position, int offset) {
		if (adapter == null || itemCount == 0) {
			return;
		}
		// With 12 items, 20 becomes 11 and -3 becomes 0.
		firstPosition = Math.max(0, Math.min(itemCount - 1, position));
		// The offset is counted from inside the left padding.
		firstOffset = getPaddingLeft() + offset;
		layoutMode = LAYOUT_SET_SELECTION;
		requestLayout();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		// With no children this gives firstPosition - 1.
		return firstPosition + getChildCount() - 1;
	}

	void markDataChanged() {
		dataChanged = true;
	}

	ListAdapter currentAdapter() {
		return adapter;
	}

	int windowAttachCount() {
		return getWindowAttachCount();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		// Only the first row and its offset are saved; the selection and touch state are not.
		state.putInt("first", firstPosition);
		state.putInt("offset", firstOffset);
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof Bundle)) {
			super.onRestoreInstanceState(state);
			return;
		}
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("super"));
		// markDataChanged makes the next layoutChildren apply these values, and that method clamps
		// the position if the adapter has shrunk.
		syncPosition = bundle.getInt("first");
		syncOffset = bundle.getInt("offset");
		markDataChanged();
		requestLayout();
	}

	/** Keeps the first visible row where it is across the coming data change. */
	void rememberSyncState() {
		// With no rows on screen, any sync values already stored are kept.
		if (getChildCount() > 0) {
			syncPosition = firstPosition;
			syncOffset = firstOffset;
		}
	}

	void cancelSync() {
		syncPosition = INVALID;
	}

	void checkFocus() {
		// Reads the adapter's live count, not itemCount.
		boolean empty = adapter == null || adapter.getCount() == 0;
		setFocusable(!empty);
		setFocusableInTouchMode(!empty);
	}

	void resetSelectedPosition() {
		selectedPosition = INVALID;
	}

	void resetSelectedRowId() {
		selectedRowId = Long.MIN_VALUE;
	}

	void resetNextSelectedPosition() {
		nextSelectedPosition = INVALID;
	}

	void resetNextSelectedRowId() {
		nextSelectedRowId = Long.MIN_VALUE;
	}

	void resetLayoutMode() {
		layoutMode = LAYOUT_NORMAL;
	}

	void positionSelector(int position, View child) {
		selectedPosition = position;
		selectedRowId = adapter.getItemId(position);
	}

	void triggerCheckForLongPress() {
		pendingCheckForLongPress = new LongPressTask(this);
		postDelayed(pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
	}

	boolean performLongPress(View child, int position, long id) {
		OnItemLongClickListener listener = getOnItemLongClickListener();
		// Haptic feedback is given only when a listener exists and returns true.
		boolean handled = listener != null && listener.onItemLongClick(this, child, position, id);
		if (handled) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}
		return handled;
	}

	void clearTouchModeReset() {
		touchModeReset = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the specs give, whatever their mode; the rows play no part in it.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutChildren();
	}

	private View obtainView(int position) {
		// The last scrapped view is handed to the adapter as convertView.
		View convertView = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
		View child = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		int space = getHeight() - getPaddingTop() - getPaddingBottom();
		// A positive width is used exactly. Wrap, match or 0 lets the row pick its own width. The
		// height defaults to the inner height: a height of 600 with padding 20 and 20 gives 560.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(Math.max(0, space), MeasureSpec.EXACTLY);
		child.measure(widthSpec, heightSpec);
		return child;
	}

	/** Lays the visible rows out from the first position and its offset. */
	void layoutChildren() {
		// Every child goes to scrap before the rows are rebuilt, so each layout asks the adapter
		// for every visible row again.
		for (int i = 0; i < getChildCount(); i++) {
			scrap.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		itemCount = adapter.getCount();
		// A stored sync position is used only on the first layout after a data change, and is then
		// cleared.
		if (dataChanged && syncPosition != INVALID) {
			firstPosition = syncPosition;
			firstOffset = syncOffset;
			cancelSync();
		}
		dataChanged = false;
		// With no items, or before the view has a width, no rows are added.
		if (itemCount == 0 || getWidth() == 0) {
			firstPosition = 0;
			invalidate();
			return;
		}
		firstPosition = Math.max(0, Math.min(itemCount - 1, firstPosition));
		List<View> children = new ArrayList<View>();
		int start = firstPosition;
		int left = firstOffset;
		if (layoutMode == LAYOUT_SET_SELECTION) {
			// Fills any gap on the left with earlier rows. Take offset 150, padding 0 and rows 100
			// wide: one row brings left to 50, a second brings it to -50, and the loop stops.
			while (left > getPaddingLeft() && start > 0) {
				View child = obtainView(--start);
				left -= child.getMeasuredWidth();
				children.add(0, child);
			}
		}
		int position = firstPosition;
		int right = firstOffset;
		// Adds rows until they pass the right padding edge or the data runs out.
		while (position < itemCount && right < getWidth() - getPaddingRight()) {
			View child = obtainView(position++);
			right += child.getMeasuredWidth();
			children.add(child);
		}
		// Drops rows that lie wholly left of the padding edge, keeping at least one. With left
		// -250 and rows 100 wide, two are dropped, left becomes -50 and start grows by 2.
		while (children.size() > 1 && left + children.get(0).getMeasuredWidth() <= getPaddingLeft()) {
			left += children.get(0).getMeasuredWidth();
			start++;
			scrap.add(children.remove(0));
		}
		// The state now describes the new first visible row, so the next drag continues from it.
		firstPosition = start;
		firstOffset = left;
		int x = left;
		int top = getPaddingTop();
		for (int i = 0; i < children.size(); i++) {
			View child = children.get(i);
			addViewInLayout(child, i, child.getLayoutParams(), true);
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		invalidate();
		if (scrollListener != null) {
			// The listener receives the item count, not a position.
			scrollListener.onFirstVisible(itemCount);
		}
	}

	private int pointToPosition(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The right edge is exclusive; x in padding or past the last row gives INVALID.
			if (x >= child.getLeft() && x < child.getRight()) {
				return firstPosition + i;
			}
		}
		return INVALID;
	}

	private void cancelPress() {
		removeCallbacks(pendingCheckForTap);
		removeCallbacks(pendingCheckForLongPress);
		setPressed(false);
		// Unpresses the row under the finger if it is still laid out.
		View child = getChildAt(motionPosition - firstPosition);
		if (child != null) {
			child.setPressed(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false means this view gets no more events of the gesture.
		if (!isEnabled() || adapter == null) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			lastX = x;
			// When the finger lands outside every row, no press is posted, but a drag can still
			// start.
			motionPosition = pointToPosition(x);
			touchMode = TOUCH_MODE_DOWN;
			if (motionPosition != INVALID) {
				pendingCheckForTap = new DelayedPressTask(this);
				postDelayed(pendingCheckForTap, ViewConfiguration.getTapTimeout());
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Only sideways travel counts: with a slop of 16, a 20-pixel vertical move starts no
			// drag.
			if (touchMode >= TOUCH_MODE_DOWN && touchMode <= TOUCH_MODE_DONE_WAITING && Math.abs(x - downX) > touchSlop) {
				cancelPress();
				touchMode = TOUCH_MODE_DRAGGING;
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(this, 1);
				}
			}
			if (touchMode == TOUCH_MODE_DRAGGING) {
				// The offset follows the finger by the change since the last event. SET_SELECTION
				// lets the layout fill in rows on the left when dragging right.
				firstOffset += (int) (x - lastX);
				lastX = x;
				layoutMode = LAYOUT_SET_SELECTION;
				layoutChildren();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (touchMode >= TOUCH_MODE_DOWN && touchMode <= TOUCH_MODE_DONE_WAITING) {
				removeCallbacks(pendingCheckForTap);
				removeCallbacks(pendingCheckForLongPress);
				View child = getChildAt(motionPosition - firstPosition);
				// Rows with focusable content and layouts with pending data changes get no press.
				// Otherwise the press shows now, and the click is posted after the system
				// pressed-state duration.
				if (child != null && !child.hasFocusable() && !dataChanged) {
					setPressed(true);
					child.setPressed(true);
					positionSelector(motionPosition, child);
					touchModeReset = new PressResetTask(this, child, new PendingAction(this, motionPosition));
					postDelayed(touchModeReset, ViewConfiguration.getPressedStateDuration());
					return true;
				}
			}
			// The end of a drag is reported as 0.
			if (touchMode == TOUCH_MODE_DRAGGING && scrollListener != null) {
				scrollListener.onScrollStateChanged(this, 0);
			}
			touchMode = TOUCH_MODE_REST;
			return true;
		case MotionEvent.ACTION_CANCEL:
			cancelPress();
			touchMode = TOUCH_MODE_REST;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
