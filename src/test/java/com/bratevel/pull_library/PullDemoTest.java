/*
 * Drives the pull-to-refresh demo screens through synthetic touches and a main looper advanced by
 * hand. start() builds an activity and stores it in the static shown field, which idle() draws at
 * each step, so start must run before any idle in a test. The tests drag the refresh view, release
 * it, advance the clock, and read the status text and the content's top offset. They also tap and
 * scroll the grid and the list to check item removal and load-more paging.
 */
package com.bratevel.pull_library;

import static com.bratevel.RunningApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.pull.view.PullToRefreshView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullDemoTest {
  /**
   * The last activity started, whose window idle() draws; each test's start replaces it.
   */
  private static Activity shown;

  private static <T extends Activity> T start(Class<T> type) {
    T activity = Robolectric.buildActivity(type,
        new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    shown = activity;
    idle(0);
    return activity;
  }

  /** Runs the main looper, drawing a frame each 16 ms as the display would (Robolectric draws none). */
  private static void idle(long millis) {
    View decor = shown.getWindow().getDecorView();
    // An off-screen canvas the size of the window, reused for every frame.
    Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
    // Advances in 16 ms steps and draws after each one. For example, idle(40) advances 16, 16 and
    // 8 ms, so the clock ends exactly 40 ms later. idle(0) runs once with a zero step, which only
    // runs the tasks already due and draws one frame.
    for (long t = 0; t <= millis; t += 16) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - t)));
      decor.draw(canvas);
    }
  }

  /** Drags the finger down by {@code distance} px in one move, without lifting it. */
  private static void drag(PullToRefreshView view, int distance) {
    // Down and move at x 100 with no up, so the view stays in its dragging state for the caller to
    // check or release.
    touch(view, MotionEvent.ACTION_DOWN, 100, 100);
    touch(view, MotionEvent.ACTION_MOVE, 100, 100 + distance);
  }

  private static String status(Activity activity) {
    return ((TextView) activity.findViewById(ViewIds.statusText)).getText().toString();
  }

  /** Scrolls the way a finger does, a screen at a time, until the last cell shows. */
  private static void scrollToEnd(GridView grid) {
    // Gives up after fifty screens, so a grid that never reaches its end cannot loop forever.
    for (int i = 0; i < 50 && grid.getLastVisiblePosition() < grid.getCount() - 1; i++) {
      // Scrolls one grid height per step; the idle after it lets the grid lay out new cells and
      // report the scroll.
      grid.scrollListBy(grid.getHeight());
      idle(0);
    }
  }

  @Test
  public void mainPullPastTheHeaderRefreshesAndStops() {
    MainActivity activity = start(MainActivity.class);
    View grid = activity.gridView;

    drag(activity.refreshView, 300); // moves the grid 180 px, past the 60 px header
    assertEquals("松开后刷新", status(activity));

    touch(activity.refreshView, MotionEvent.ACTION_UP, 100, 400);
    idle(500);
    assertEquals("正在加载中", status(activity));
    View head = (View) activity.findViewById(ViewIds.contentView).getParent();
    // The header's container is the content view's parent. While loading, the grid's top equals
    // that container's height.
    assertEquals(head.getHeight(), grid.getTop()); // rests at the header's height

    idle(2500);
    assertEquals("下拉刷新", status(activity));
    // When the refresh finishes, the status resets and the grid moves back to the top.
    assertEquals(0, grid.getTop());
  }

  @Test
  public void mainPullToExactlyTheHeaderRefreshes() {
    MainActivity activity = start(MainActivity.class);

    drag(activity.refreshView, 100); // moves the grid 60 px, the header's height
    // A pull of exactly the header's height already counts as far enough, so the boundary is
    // inclusive.
    assertEquals("松开后刷新", status(activity));
    touch(activity.refreshView, MotionEvent.ACTION_UP, 100, 200);
    idle(500);

    assertEquals("正在加载中", status(activity));
    idle(3000);
    assertEquals(0, activity.gridView.getTop());
  }

  @Test
  public void mainShortPullSpringsBackWithoutRefreshing() {
    MainActivity activity = start(MainActivity.class);

    drag(activity.refreshView, 60); // 36 px, short of the header
    assertEquals("下拉刷新", status(activity));
    touch(activity.refreshView, MotionEvent.ACTION_UP, 100, 160);
    idle(1000);

    assertEquals("下拉刷新", status(activity));
    assertEquals(0, activity.gridView.getTop());
    // No refresh answer is queued on the handler, so the short pull started no load.
    assertFalse(activity.handler.hasMessages(0));
  }

  @Test
  public void mainGridTapRemovesTheCellAndIgnoresPaddingAndFooter() {
    MainActivity activity = start(MainActivity.class);
    GridView grid = activity.gridView;
    assertEquals(22, grid.getCount()); // 20 items, 1 padding cell, 1 footer

    MainGridAdapter adapter = (MainGridAdapter) grid.getAdapter();
    // Tapping the first cell removes item 0 after its animation, so the next item moves into
    // position 0.
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    idle(1000);
    assertEquals(19, adapter.getDataCount());
    TextView first = grid.getChildAt(0).findViewById(ViewIds.textView);
    assertEquals("This is 1", first.getText().toString());

    scrollToEnd(grid);
    // Taps on the padding and footer cells must leave the data count unchanged.
    grid.performItemClick(null, 20, 0); // padding cell
    grid.performItemClick(null, 21, 0); // footer
    assertEquals(19, adapter.getDataCount());
  }

  @Test
  public void mainListTapCollapsesTheRowThenRemovesIt() {
    MainActivity activity = start(MainActivity.class);
    ListView list = activity.listView;
    View row = list.getChildAt(0);

    // The tap first collapses the row to GONE and then removes its item, so after 400 ms the next
    // item's row is first and visible.
    list.performItemClick(row, 0, 0);
    idle(400);

    assertEquals(View.GONE, row.getVisibility()); // collapsed
    assertEquals(49, list.getAdapter().getCount() - 1); // removed (the list's footer counts too)
    TextView first = (TextView) list.getChildAt(0);
    assertEquals("This is 1", first.getText().toString());
    assertEquals(View.VISIBLE, first.getVisibility());
  }

  @Test
  public void mainScrollingToTheEndLoadsMoreThenPullsAgain() {
    MainActivity activity = start(MainActivity.class);
    // No load is pending before the scroll.
    assertFalse(activity.handler.hasMessages(0));

    scrollToEnd(activity.gridView);

    assertTrue(activity.handler.hasMessages(0)); // the load-more answer is on its way
    // Once the load answer has arrived, going back to the top lets a new pull begin.
    idle(2600);
    activity.gridView.setSelection(0);
    idle(0);
    drag(activity.refreshView, 300); // the ended load no longer blocks the pull
    assertEquals("松开后刷新", status(activity));
  }

  @Test
  public void gridScreenLoadsFiftyMoreAtTheEndAndPullReloadsTheFirstFifty() {
    GridViewActivity activity = start(GridViewActivity.class);
    assertEquals(50, activity.gridView.getCount());

    scrollToEnd(activity.gridView);
    idle(2600);
    assertEquals(100, activity.gridView.getCount());
    assertEquals("50", activity.gridView.getAdapter().getItem(50)); // the next fifty, not the first again

    activity.gridView.setSelection(0);
    idle(0);
    drag(activity.refreshView, 300);
    touch(activity.refreshView, MotionEvent.ACTION_UP, 100, 400);
    idle(500);
    assertEquals("正在加载中", status(activity));
    idle(2600);
    // A pull reload replaces the grid's contents with fifty items again, instead of adding to
    // them.
    assertEquals(50, activity.gridView.getCount());
    assertEquals("下拉刷新", status(activity));
  }

  @Test
  public void testScreenShowsFiftyRecyclerRows() {
    TestActivity activity = start(TestActivity.class);
    RecyclerView recycler = activity.findViewById(ViewIds.recyclerView);

    assertEquals(50, recycler.getAdapter().getItemCount());
    assertTrue(recycler.getChildCount() > 0);
    // Rows are numbered from 0.
    assertEquals("This is 0 item", ((TextView) recycler.getChildAt(0)).getText().toString());
  }
}
