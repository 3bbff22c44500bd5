/*
 * ImageView that draws its image rotated about its centre by angle. Its Runnable loop adds 30
 * degrees and requests a redraw every 80 ms while spinning is true.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView implements Runnable {
    private Matrix rotateMatrix = new Matrix();
    private int angle = 0;
    private boolean spinning = false;
    private Thread spinThread = null;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix is set on the canvas before the ImageView draws, so the whole image turns;
        // angle grows without wrapping, and a turn of 390 degrees looks the same as 30.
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
                // An interrupt during this sleep throws, and the catch ends the loop.
                Thread.sleep(80);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
