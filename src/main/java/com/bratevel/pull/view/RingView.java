/*
 * Progress ring drawn as two concentric arcs on opposite sides, which shorten as progress rises,
 * with the whole canvas turned by a separate rotation value. The pull header sets both values from
 * the pull fraction through setPullProgress. startSpin runs a background thread that sweeps
 * progress between 0 and 100, advances rotation and calls postInvalidate at each step. stopSpin
 * and resetSpin end that thread by clearing the flag and interrupting it.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.pull_library.ColorIds;

/**
 * A different way of showing progress.
 */
public class RingView extends View implements Runnable {
    private RectF outerBounds = new RectF();
    private RectF innerBounds = new RectF();

    private Paint outerPaint;
    private Paint innerPaint;

    private int progress = 0;
    private int rotation = 0;
    private int maxProgress = 100;
    /**
     * The outer arc's inset in pixels from the view's edges; onSizeChanged places the inner arc 6
     * px further in on every side.
     */
    private int strokeInset = 4;

    private Matrix rotateMatrix = new Matrix();

    private boolean spinning = false;
    private Thread spinThread = null;
    private boolean progressUp = false;
    
    float      pullFraction = 0.0f;
    
    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    public RingView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        outerPaint = new Paint();
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeWidth(1.5f);
        outerPaint.setStyle(Paint.Style.STROKE);
        
        // Copied after the stroke settings, so both paints share width, style and anti-aliasing
        // before their colors are set.
        innerPaint = new Paint(outerPaint);
        outerPaint.setColor(getResources().getColor(ColorIds.pullRing));
        innerPaint.setColor(getResources().getColor(ColorIds.pullRing));
        setDrawingCacheEnabled(true);
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	 setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private float getSweepAngle() {
        // Maps progress 0..100 to 0..180 degrees: progress 50 gives 90.
        return (float) progress / maxProgress * 180f;
    }

    public final void startSpin() {
        // Any earlier spin thread is stopped before a new one is started.
        stopSpin();
        spinning = true;
        spinThread = new Thread(this);
        spinThread.start();
        rotation = 0;
        progress = 0;
        // Starting at progress 0 with progressUp false, the first step clamps -5 to 0 and flips
        // progressUp, so the cycle runs 0 to 100 and back.
        progressUp = false;
    }
    
    public final void setPullProgress(float precent){
    	// Rotation follows progress, so a pull fraction of 0.75 gives progress 75 and the same
    	// rotation, and the ring turns as it fills.
    	progress = (int)(maxProgress * precent);
    	rotation = progress;
    	postInvalidate();
    }
    
    public final void resetSpin() {
        // Acts only while spinning; a ring that isn't spinning keeps whatever progress
        // setPullProgress last gave it.
        if (spinning) {
        	stopSpin();
        	rotation = 0;
            progress = 100;
            rotateMatrix.reset();
        }
    }
    /**
     * Stop spinning the spinner
     */
    public final void stopSpin() {
        spinning = false;
        if (spinThread != null) {
            spinThread.interrupt();
        }
        spinThread = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotation 0..100 maps to 0..360 degrees about the centre, so rotation 25 turns the canvas
        // 90 degrees.
        rotateMatrix.setRotate((int) ((float) rotation / maxProgress * 360f), getWidth() / 2, getHeight() / 2);
        canvas.setMatrix(rotateMatrix);
        
        // The inner arc is centred at -45 degrees and the outer arc on the opposite side, and each
        // loses getSweepAngle() degrees from both ends: progress 0 draws two half circles, while
        // progress 50 leaves sweeps of 0 and 1 degree.
        float start = 0f - 135f + getSweepAngle();
        float sweep = 180f - (getSweepAngle() * 2);
        canvas.drawArc(innerBounds, start, sweep, false, innerPaint);
        
        start = 0f + 45f + getSweepAngle();
        sweep = 181f - (getSweepAngle() * 2);
        canvas.drawArc(outerBounds, start, sweep, false, outerPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outerBounds.set(strokeInset, strokeInset, w - strokeInset, h - strokeInset);
        innerBounds.set(strokeInset + 6, strokeInset + 6, w - strokeInset - 6, h - strokeInset - 6);
    }
    @Override
    public void run() {
        try {
            // Each 55 ms step moves progress by 5 in its current direction and rotation by 5,
            // wrapping rotation from 100 to 0, so a full turn takes 20 steps, about 1.1 s.
            while (spinning) {
                if (progressUp){
                	progress += 5;
                }else{
                	progress -= 5;
                }
                rotation += 5;
                // Clamped to 0..100 before the direction check, so the direction flips exactly at
                // the bounds.
                progress = Math.min(maxProgress, Math.max(0, progress));
                if (rotation >= 100) {
                    rotation = 0;
                }
                postInvalidate();
                if (progress >= 100){
                	progressUp = false;
                }else if (progress <= 0){
                	progressUp = true;
                }
                // An interrupt from stopSpin during this sleep throws InterruptedException, which
                // the catch turns into the end of the loop.
                Thread.sleep(55);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
