// Stand-in for the support library's ViewPager: shows the current page of its adapter; a horizontal swipe turns it.
package android.support.v4.i;

import android.content.Context;
import android.support.v4.app.r;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class w extends FrameLayout {

    /** OnPageChangeListener. */
    public interface f {
        /** onPageSelected. */
        void a(int position);

        /** onPageScrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageScrollStateChanged. */
        void b(int state);
    }

    private final List<f> listeners = new ArrayList<>();
    private r adapter;
    private int current;
    private Object page;
    private float downX;
    private boolean dragging;

    public w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(r adapter) {
        if (this.adapter != null) showPage(-1);
        this.adapter = adapter;
        showPage(0);
    }

    public r getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        a(item, false);
    }

    /** setCurrentItem(item, smoothScroll); the page changes at once. */
    public void a(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current && page != null) return;
        showPage(item);
        for (f listener : listeners) listener.a(item);
    }

    public void addOnPageChangeListener(f listener) {
        listeners.add(listener);
    }

    /** Replaces the shown page by the one at item (none when item is -1 or the adapter is empty). */
    private void showPage(int item) {
        if (page != null) adapter.destroyItem(this, current, page);
        page = null;
        current = Math.max(item, 0);
        if (item >= 0 && item < adapter.getCount()) page = adapter.instantiateItem(this, item);
        adapter.finishUpdate(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** A horizontal drag past the touch slop turns the page when released a quarter width away. */
    private boolean track(MotionEvent ev) {
        float dx = ev.getX() - downX;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            dragging |= Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging && action == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                a(current + (dx < 0 ? 1 : -1), true);
            }
            dragging = false;
        }
        return dragging;
    }
}
