// Stand-in for the support library's ViewPager: shows the current page of its adapter; a horizontal swipe turns it.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentStatePagerAdapter adapter;
    private int current;
    private Object page;
    private float downX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        if (this.adapter != null) showPage(-1);
        this.adapter = adapter;
        // A null adapter throws here, while the library's pager accepts null and clears its pages.
        showPage(0);
    }

    public FragmentStatePagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /** The page changes at once, also with smoothScroll. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current && page != null) return;
        showPage(item);
        // Only onPageSelected is ever called; the library's pager also calls onPageScrolled and
        // onPageScrollStateChanged.
        for (OnPageChangeListener listener : listeners) listener.onPageSelected(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Replaces the shown page by the one at item (none when item is -1 or the adapter is empty). */
    private void showPage(int item) {
        if (page != null) adapter.destroyItem(this, current, page);
        page = null;
        current = Math.max(item, 0);
        // Only the current page exists, while the library's pager by default also keeps one
        // neighbouring page alive on each side.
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
                setCurrentItem(current + (dx < 0 ? 1 : -1), true);
            }
            dragging = false;
        }
        return dragging;
    }
}
