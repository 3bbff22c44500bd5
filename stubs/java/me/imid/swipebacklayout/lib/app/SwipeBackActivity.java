package me.imid.swipebacklayout.lib.app;

import android.app.Activity;

/**
 * Replacement for the SwipeBackLayout library's activity (not served by a registry). The image
 * viewer that extends it calls only the Activity API, so this is a plain Activity: no swipe-to-close
 * gesture.
 */
public class SwipeBackActivity extends Activity {
}
