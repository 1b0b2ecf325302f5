// Stand-in for the support library's RecyclerView: a scrolling vertical list with one ViewHolder per item.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView list;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (list != null) list.populate();
        }
    }

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The list is always vertical. */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    /** Rows change at once; there is nothing to animate. */
    public void setItemAnimator(ItemAnimator itemAnimator) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, while the library's RecyclerView accepts null.
        adapter.list = this;
        rows.removeAllViews();
        holders.clear();
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Binds every item, reusing the holders of earlier rows. */
    @SuppressWarnings("unchecked")
    private void populate() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(count);
            rows.removeViewAt(count);
        }
        // Every item gets a bound view at once, not only the visible ones, and each holder stays
        // at its own position instead of being recycled on scroll.
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                holders.add(adapter.onCreateViewHolder(this, 0));
                rows.addView(holders.get(i).itemView);
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }
}
