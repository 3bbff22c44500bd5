/*
 * An ImageView that draws a progress pie behind its image. A filled sector grows clockwise from
 * the top in proportion to progress, a 2-pixel outline circle surrounds it, and the image is drawn
 * over both.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;

/**
 * 下载状态图标
 */
public class DownloadImageView extends ImageView {

    private int color = getResources().getColor(R.color.red);
    private RectF innerBounds = new RectF();
    private int progress = 0;
    private Paint paint = new Paint();
    private RectF outerBounds = new RectF();

    public DownloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置下载图标的颜色
     */
    public final void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * 设置下载图标的进度
     */
    public final void setProgress(int pro) {
        // Values outside 0 to 100 are ignored rather than clamped, so the previous progress stays
        // drawn.
        if (pro > 100 || pro < 0) return;
        progress = pro;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#00040503"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawArc(outerBounds, 0, 360, true, paint);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Angles start at 270, the top, and sweep using integer math: 33 gives 33 * 360 / 100 =
        // 118 degrees.
        canvas.drawArc(innerBounds, 270, progress * 360 / 100, true, paint);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(innerBounds, 0, 360, true, paint);
        super.onDraw(canvas);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outerBounds.set(0, 0, w, h);
        // Inset by 2 pixels so the 2-pixel stroke stays inside the view.
        innerBounds.set(2, 2, w - 2, h - 2);
        invalidate();
    }
}
