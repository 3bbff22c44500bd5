/*
 * Plays a GIF from a raw resource named in XML, using android.graphics.Movie. Measuring scales the
 * GIF down to fit the given limits and layout centers it. Each onDraw picks the frame from the
 * time elapsed since the first drawn frame, then asks for another frame while the view is visible.
 * When paused, the current frame is redrawn without scheduling more.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.resource.StyleableAttrs;

import java.io.IOException;
import java.io.InputStream;

/**
 *Gif图显示
 */
public class GifMovieView extends View {

  private Movie movie;
  private long startTime;
  private int currentTime = 0;
  private float offsetX;
  private float scale;
  private int movieHeight;
  private int movieResId;
  private float offsetY;
  private int movieWidth;
  private volatile boolean paused = false;
  private boolean visible = true;

  public GifMovieView(Context context) {
    this(context, null);
  }

  public GifMovieView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Movie is drawn on a software layer here, since Movie rendering does not work under
      // hardware acceleration.
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.gifMovieView, defStyle, R.style.Widget_GifMoviewView);

    // Attribute index 0 is the movie resource and index 1 the paused flag. Without a resource no
    // movie is decoded, so the view measures to its suggested minimum and draws nothing.
    movieResId = typedArray.getResourceId(0, -1);
    paused = typedArray.getBoolean(1, false);
    typedArray.recycle();
    if (movieResId != -1)
      try (InputStream in = getResources().openRawResource(movieResId)) {
        movie = Movie.decodeStream(in);
      } catch (IOException e) {
        e.printStackTrace();
      }
  }

  private void updateAnimation() {
    // A hidden view schedules nothing, which ends the frame loop; the visibility callbacks below
    // restart it.
    if (visible)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        postInvalidateOnAnimation();
      else
        invalidate();
  }

  private void drawMovie(Canvas canvas) {
    movie.setTime(currentTime);
    canvas.save(Canvas.MATRIX_SAVE_FLAG);
    canvas.scale(scale, scale);
    // The offsets are in view pixels but the canvas is scaled, so they are divided by scale:
    // offsetX 50 at scale 0.5 becomes 100 movie units.
    movie.draw(canvas, offsetX / scale, offsetY / scale);
    canvas.restore();
  }

  protected void onDraw(Canvas canvas) {
    if (movie != null)
      if (!paused) {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0L)
          startTime = now;
        int duration = movie.duration();
        // An int modulo by 0 would throw ArithmeticException, so a zero duration is replaced with
        // 1000 ms.
        if (duration == 0)
          duration = 1000;
        // Example: started at 10000, now 12500, duration 1000 gives frame time 500.
        currentTime = (int) ((now - startTime) % duration);
        drawMovie(canvas);
        updateAnimation();
      } else {
        drawMovie(canvas);
      }
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Centers the movie: a 300-pixel-wide view with a 200-pixel-wide movie gives offsetX 50.
    offsetX = (getWidth() - movieWidth) / 2.0f;
    offsetY = (getHeight() - movieHeight) / 2.0f;
    visible = (getVisibility() == View.VISIBLE);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (movie != null) {
      float scaleW = 1.0f;
      float scaleH = 1.0f;
      int width = movie.width();
      int height = movie.height();
      if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
        int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (width > maximumWidth) {
          scaleW = (float) width / (float) maximumWidth;
        }
      }
      if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
        int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (height > maximumHeight) {
          scaleH = (float) height / (float) maximumHeight;
        }
      }
      // The larger shrink factor wins and the movie is never enlarged: 400x300 under a 200-pixel
      // width limit gives scaleW 2, scale 0.5 and a 200x150 measure.
      scale = 1.0f / Math.max(scaleW, scaleH);
      movieWidth = (int) ((float) width * scale);
      movieHeight = (int) ((float) height * scale);
      setMeasuredDimension(movieWidth, movieHeight);
    } else {
      setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }
  }

  public void onScreenStateChanged(int screenState) {
    super.onScreenStateChanged(screenState);
    visible = (screenState == View.SCREEN_STATE_ON);
    updateAnimation();
  }

  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    visible = (visibility == View.VISIBLE);
    updateAnimation();
  }

  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    visible = (visibility == View.VISIBLE);
    updateAnimation();
  }

}
