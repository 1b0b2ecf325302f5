// Stand-in for Material Dialogs' MaterialDialog and its Builder, on the framework AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final MaterialDialog dialog;
        private final Map<DialogAction, SingleButtonCallback> callbacks = new EnumMap<>(DialogAction.class);

        public Builder(Context context) {
            dialog = new MaterialDialog(context);
        }

        public Builder title(int titleRes) {
            return title(dialog.getContext().getText(titleRes));
        }

        public Builder title(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder content(int contentRes) {
            return content(dialog.getContext().getText(contentRes));
        }

        public Builder content(CharSequence content) {
            dialog.setMessage(content);
            return this;
        }

        /** The dialog scrolls by itself. */
        public Builder customView(View view, boolean wrapInScrollView) {
            // This also works after content(), while the library throws IllegalStateException when
            // customView() follows content().
            dialog.setView(view);
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(dialog.getContext().getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            return button(BUTTON_POSITIVE, text, DialogAction.POSITIVE);
        }

        public Builder negativeText(int textRes) {
            return negativeText(dialog.getContext().getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            return button(BUTTON_NEGATIVE, text, DialogAction.NEGATIVE);
        }

        public Builder neutralText(int textRes) {
            return button(BUTTON_NEUTRAL, dialog.getContext().getText(textRes), DialogAction.NEUTRAL);
        }

        public Builder onPositive(SingleButtonCallback callback) {
            return on(DialogAction.POSITIVE, callback);
        }

        public Builder onNegative(SingleButtonCallback callback) {
            return on(DialogAction.NEGATIVE, callback);
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            return on(DialogAction.NEUTRAL, callback);
        }

        private Builder on(DialogAction action, SingleButtonCallback callback) {
            callbacks.put(action, callback);
            return this;
        }

        /** False also keeps outside touches from cancelling. */
        public Builder cancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public MaterialDialog build() {
            // Each call returns the same dialog, while the library's build() creates a new one
            // each time.
            return dialog;
        }

        /** The button calls its action's callback, then the dialog closes. */
        private Builder button(int which, CharSequence text, DialogAction action) {
            dialog.setButton(which, text, (d, w) -> {
                if (callbacks.get(action) != null) callbacks.get(action).onClick(dialog, action);
            });
            return this;
        }
    }
}
