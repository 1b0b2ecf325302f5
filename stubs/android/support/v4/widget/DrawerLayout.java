// Stand-in for the support library's DrawerLayout: a FrameLayout whose side children show as drawers.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    /** DrawerListener. */
    public interface DrawerListener {
        /** onDrawerSlide. */
        void a(View drawerView, float slideOffset);

        /** onDrawerOpened. */
        void a(View drawerView);

        /** onDrawerClosed. */
        void b(View drawerView);
    }

    private final List<DrawerListener> listeners = new CopyOnWriteArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A child laid out at the start or end side is a drawer and starts closed. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (side(child) != 0) child.setVisibility(GONE);
    }

    /** addDrawerListener. */
    public void a(DrawerListener listener) {
        listeners.add(listener);
    }

    /** openDrawer. */
    public void e(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null || drawer.getVisibility() == VISIBLE) return;
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        for (DrawerListener listener : listeners) {
            listener.a(drawer, 1f);
            listener.a(drawer);
        }
    }

    /** closeDrawer. */
    public void f(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) close(drawer);
    }

    /** isDrawerOpen. */
    public boolean g(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /** Locking closed closes every drawer. */
    public void setDrawerLockMode(int lockMode) {
        if (lockMode != LOCK_MODE_LOCKED_CLOSED) return;
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) != 0) close(getChildAt(i));
        }
    }

    /** A touch outside an open drawer closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) != 0 && child.getVisibility() == VISIBLE
                    && (ev.getX() < child.getLeft() || ev.getX() > child.getRight())) {
                close(child);
                return true;
            }
        }
        return false;
    }

    private void close(View drawer) {
        if (drawer.getVisibility() != VISIBLE) return;
        drawer.setVisibility(GONE);
        for (DrawerListener listener : listeners) {
            listener.a(drawer, 0f);
            listener.b(drawer);
        }
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (wanted != 0 && side(getChildAt(i)) == wanted) return getChildAt(i);
        }
        return null;
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content. */
    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }
}
