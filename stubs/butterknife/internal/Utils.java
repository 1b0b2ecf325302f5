// Stand-in for the ButterKnife runtime's view lookup helpers.
package butterknife.internal;

import android.view.View;

public final class Utils {

    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) return view;
        throw new IllegalStateException("Required view '" + source.getResources().getResourceEntryName(id)
                + "' with ID " + id + " for " + who + " was not found.");
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + view.getResources().getResourceEntryName(id) + "' with ID "
                    + id + " for " + who + " was of the wrong type.", e);
        }
    }
}
