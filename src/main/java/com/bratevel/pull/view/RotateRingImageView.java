/*
 * Image view that spins its picture: onDraw rotates the canvas by angle about the view's centre,
 * and run raises angle by 30 degrees every 80 ms while spinning holds true, asking for a redraw
 * after each step.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 旋转的图片view
 */
public class RotateRingImageView extends ImageView implements Runnable {
    private Matrix rotateMatrix = new Matrix();
    private int angle = 0;
    private boolean spinning = false;
    private Thread spinThread = null;

    public RotateRingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rotation goes on the canvas before super.onDraw, so the drawable is drawn already
        // turned; angle keeps growing, and only its value modulo 360 changes the picture.
        rotateMatrix.setRotate(angle ,getWidth() /2,getHeight()/2);
        canvas.setMatrix(rotateMatrix);
        super.onDraw(canvas);
    }

    @Override
    public void run() {
        try {
            while (spinning) {
            	angle += 30;
            	postInvalidate();
                // Interrupting the thread while it sleeps throws, and the catch outside the loop
                // stops the spinning.
                Thread.sleep(80);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
