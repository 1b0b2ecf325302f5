// Stand-in for the support library's DrawerLayout: a FrameLayout whose side children show as drawers.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final List<DrawerListener> listeners = new ArrayList<>();
    private int lockMode = LOCK_MODE_UNLOCKED;
    /** How far from the start edge a finger went down inside the edge band, else NaN. */
    private float edgeDown = Float.NaN;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A child laid out at the start or end side is a drawer and starts closed. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (side(child) != 0) child.setVisibility(GONE);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void openDrawer(int gravity) {
        show(findDrawer(gravity), true);
    }

    public void closeDrawer(int gravity) {
        show(findDrawer(gravity), false);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /** Locking closed closes every drawer and keeps a drag from opening one. */
    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawer(Gravity.LEFT);
            closeDrawer(Gravity.RIGHT);
        }
    }

    /** A touch outside an open drawer closes it; a drag inward from the start edge opens the start drawer. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && side(child) != 0 && child.getVisibility() == VISIBLE
                    && (ev.getX() < child.getLeft() || ev.getX() > child.getRight())) {
                show(child, false);
                return true;
            }
        }
        float inward = side(Gravity.START) == Gravity.LEFT ? ev.getX() : getWidth() - ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean inBand = inward < 20 * getResources().getDisplayMetrics().density;
            edgeDown = lockMode == LOCK_MODE_UNLOCKED && inBand ? inward : Float.NaN;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && inward - edgeDown > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            edgeDown = Float.NaN;
            show(findDrawer(Gravity.START), true);
            return true;
        }
        return false;
    }

    /** Touches no child takes still reach the edge drag. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return onInterceptTouchEvent(ev) || !Float.isNaN(edgeDown);
    }

    /** Opens or closes a drawer; the listeners hear of each change. */
    private void show(View drawer, boolean open) {
        if (drawer == null || (drawer.getVisibility() == VISIBLE) == open) return;
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (open) drawer.bringToFront();
        for (DrawerListener listener : listeners) {
            listener.onDrawerSlide(drawer, open ? 1f : 0f);
            if (open) listener.onDrawerOpened(drawer);
            else listener.onDrawerClosed(drawer);
        }
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (side(gravity) != 0 && side(getChildAt(i)) == side(gravity)) return getChildAt(i);
        }
        return null;
    }

    private int side(View child) {
        return side(((LayoutParams) child.getLayoutParams()).gravity);
    }

    /** Gravity.LEFT or Gravity.RIGHT for a side gravity, else 0. */
    private int side(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }
}
