// Stand-in for Material Dialogs' MaterialDialog and its Builder, on the framework AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

public class f extends AlertDialog {

    /** SingleButtonCallback. */
    public interface j_2 {
        void a(f dialog, b_2 which);
    }

    f(Context context) {
        super(context);
    }

    /** Builder. */
    public static class a_2 {
        private final f dialog;
        private final Map<b_2, j_2> callbacks = new EnumMap<>(b_2.class);

        public a_2(Context context) {
            dialog = new f(context);
        }

        public a_2 a(int titleRes) {
            return a(dialog.getContext().getText(titleRes));
        }

        /** title. */
        public a_2 a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public a_2 b(int contentRes) {
            return b(dialog.getContext().getText(contentRes));
        }

        /** content. */
        public a_2 b(CharSequence content) {
            dialog.setMessage(content);
            return this;
        }

        /** customView; the dialog scrolls by itself. */
        public a_2 a(View view, boolean wrapInScrollView) {
            dialog.setView(view);
            return this;
        }

        public a_2 d(int textRes) {
            return c(dialog.getContext().getText(textRes));
        }

        /** positiveText. */
        public a_2 c(CharSequence text) {
            return button(BUTTON_POSITIVE, text, b_2.POSITIVE);
        }

        public a_2 f(int textRes) {
            return e(dialog.getContext().getText(textRes));
        }

        /** negativeText. */
        public a_2 e(CharSequence text) {
            return button(BUTTON_NEGATIVE, text, b_2.NEGATIVE);
        }

        /** neutralText. */
        public a_2 e(int textRes) {
            return button(BUTTON_NEUTRAL, dialog.getContext().getText(textRes), b_2.NEUTRAL);
        }

        /** onPositive. */
        public a_2 a(j_2 callback) {
            return on(b_2.POSITIVE, callback);
        }

        /** onNegative. */
        public a_2 b(j_2 callback) {
            return on(b_2.NEGATIVE, callback);
        }

        /** onNeutral. */
        public a_2 c(j_2 callback) {
            return on(b_2.NEUTRAL, callback);
        }

        private a_2 on(b_2 action, j_2 callback) {
            callbacks.put(action, callback);
            return this;
        }

        /** cancelable; false also keeps outside touches from cancelling. */
        public a_2 a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return this;
        }

        /** canceledOnTouchOutside. */
        public a_2 b(boolean canceledOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        /** build. */
        public f d() {
            return dialog;
        }

        /** The button calls its action's callback, then the dialog closes. */
        private a_2 button(int which, CharSequence text, b_2 action) {
            dialog.setButton(which, text, (d, w) -> {
                if (callbacks.get(action) != null) callbacks.get(action).a(dialog, action);
            });
            return this;
        }
    }
}
