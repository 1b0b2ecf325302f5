// Stand-in for the ButterKnife runtime's view lookup helpers.
package butterknife.internal;

import android.view.View;

public final class Utils {

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) throw new IllegalStateException("Required view " + id + " for " + who + " was not found.");
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        // A wrong type throws ClassCastException here, while ButterKnife throws
        // IllegalStateException naming the view.
        return cls.cast(view);
    }
}
