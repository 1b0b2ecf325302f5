// Stand-in for the support library's ViewPager: shows the current page of its PagerAdapter; a horizontal swipe turns it.
package android.support.v4.i;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class w extends FrameLayout {

    /** OnPageChangeListener. */
    public interface f {
        /** onPageSelected. */
        void a(int position);

        /** onPageScrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageScrollStateChanged: 0 idle, 1 dragging. */
        void b(int state);
    }

    private final List<f> listeners = new CopyOnWriteArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private PagerAdapter adapter;
    private int current;
    private Object page;
    private float downX;
    private boolean dragging;

    public w(Context context) {
        super(context);
    }

    public w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            showPage(-1);
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            showPage(0);
        }
    }

    public PagerAdapter getAdapter() {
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
        for (f listener : listeners) {
            listener.a(item);
            listener.a(item, 0f, 0);
        }
    }

    public void addOnPageChangeListener(f listener) {
        listeners.add(listener);
    }

    /** Replaces the shown page by the one at item (none when item is -1 or the adapter is empty). */
    private void showPage(int item) {
        adapter.startUpdate(this);
        if (page != null) adapter.destroyItem(this, current, page);
        page = null;
        current = Math.max(item, 0);
        if (item >= 0 && item < adapter.getCount()) page = adapter.instantiateItem(this, item);
        adapter.finishUpdate(this);
    }

    /** A page that is gone or out of range is rebuilt; a page the adapter moved keeps its object. */
    private void dataSetChanged() {
        int count = adapter.getCount();
        int position = page == null ? PagerAdapter.POSITION_NONE : adapter.getItemPosition(page);
        if (position == PagerAdapter.POSITION_UNCHANGED && current < count) return;
        if (position >= 0 && position < count) {
            current = position;
            return;
        }
        int old = current;
        showPage(count == 0 ? -1 : Math.min(current, count - 1));
        if (page != null && current != old) {
            for (f listener : listeners) listener.a(current);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** A horizontal drag past the touch slop turns the page when released a quarter width away. */
    private void track(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    for (f listener : listeners) listener.b(1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) break;
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                    a(current + (dx < 0 ? 1 : -1), true);
                }
                for (f listener : listeners) listener.b(0);
                break;
            default:
                break;
        }
    }
}
