// Stand-in for the design library's BottomNavigationView: a row of clickable menu items from app:menu.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Any number of menu items gets a view here, while the library's BottomNavigationView throws when
 * its menu has more than five items.
 */
public class BottomNavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        /** True marks the item selected. */
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PopupMenu popup = new PopupMenu(context, this);
        menu = popup.getMenu();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) popup.inflate(attrs.getAttributeResourceValue(i, 0));
        }
        for (int i = 0; i < menu.size(); i++) {
            int itemId = menu.getItem(i).getItemId();
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.addView(new ImageView(context));
            itemView.addView(new TextView(context));
            itemView.setOnClickListener(v -> setSelectedItemId(itemId));
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        refresh();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Asks the listener; when it accepts, the item becomes the checked one. */
    public void setSelectedItemId(int itemId) {
        // With no listener set this throws NullPointerException, whereas the library view still
        // selects the item.
        if (!listener.onNavigationItemSelected(menu.findItem(itemId))) return;
        for (int i = 0; i < menu.size(); i++) menu.getItem(i).setChecked(menu.getItem(i).getItemId() == itemId);
        refresh();
    }

    /** Shows each item's current icon, title and checked state. */
    private void refresh() {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            LinearLayout itemView = (LinearLayout) getChildAt(i);
            ((ImageView) itemView.getChildAt(0)).setImageDrawable(item.getIcon());
            ((TextView) itemView.getChildAt(1)).setText(item.getTitle());
            itemView.setSelected(item.isChecked());
        }
    }
}
