// Stand-in for the design library's BottomNavigationView: a row of clickable menu items from app:menu.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {

    /** OnNavigationItemSelectedListener. */
    public interface b_2 {
        /** onNavigationItemSelected: true marks the item selected. */
        boolean a(MenuItem item);
    }

    private final Menu menu;
    private b_2 listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.addView(new ImageView(context));
            itemView.addView(new TextView(context));
            itemView.setOnClickListener(v -> setSelectedItemId(item.getItemId()));
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        refresh();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnNavigationItemSelectedListener(b_2 listener) {
        this.listener = listener;
    }

    /** Asks the listener; when it accepts, the item becomes the checked one. */
    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item == null || listener == null || !listener.a(item)) return;
        for (int i = 0; i < menu.size(); i++) menu.getItem(i).setChecked(menu.getItem(i) == item);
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
