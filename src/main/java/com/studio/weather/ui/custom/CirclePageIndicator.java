package com.studio.weather.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.i.w;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a pager, centred in a row; the current page's dot is filled, the others are
 * rings. It listens to the pager and passes each page change on to its own listener.
 */
public class CirclePageIndicator extends View implements w.f {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private w viewPager;
    private w.f listener;
    private float radius;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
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

    /** setOnPageChangeListener: the listener hears of every page change after the indicator. */
    public void a(w.f listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float spacing = radius * 4;
        float x = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += spacing) {
            canvas.drawCircle(x, y, radius, i == viewPager.getCurrentItem() ? fillPaint : ringPaint);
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
