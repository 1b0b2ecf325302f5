package com.studio.weather.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.i.w;
import android.util.AttributeSet;
import android.view.View;

/** One dot per pager page, the current one filled; page changes go on to its own listener. */
public class CirclePageIndicator extends View implements w.f {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private w viewPager;
    private w.f listener;
    private float radius;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewPager(w pager) {
        if (viewPager != pager) {
            pager.addOnPageChangeListener(this);
        }
        viewPager = pager;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** setOnPageChangeListener */
    public void a(w.f listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float spacing = radius * 4;
        float x = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += spacing) {
            paint.setStyle(i == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    public void a(int position) {
        invalidate();
        if (listener != null) {
            listener.a(position);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.a(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void b(int state) {
        if (listener != null) {
            listener.b(state);
        }
    }
}
