package com.mirino.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows how many desktop pages there are and which one is current: a row of dots with the
 * current one filled (MODE_DOTS).
 * The desktop keeps it up to date through setPages.
 */
public class PagerIndicator extends View {

    public static final int MODE_DOTS = 0;

    private int mode = MODE_DOTS;
    private int pageCount = 1;
    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setPages(int pageCount, int currentPage) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float radius = Math.min(getHeight() / 3f, 4f * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.FILL);
        float step = radius * 4f;
        float start = getWidth() / 2f - step * (pageCount - 1) / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setAlpha(i == currentPage ? 255 : 90);
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
    }
}
