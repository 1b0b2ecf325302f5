/*
 * Base screen that lazily creates one non-cancelable progress dialog and reuses it for every
 * showProgress call. The dialog is dismissed on load completion and on destroy, and showMessage
 * shows a short toast.
 */
package com.studio.weather.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/** Common screen behaviour: a progress dialog and short messages. */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    private ProgressDialog progressDialog;

    public Context getContext() {
        return this;
    }

    public void showProgress(String message) {
        // A finishing or destroyed activity has no window to show a dialog on, so the call is
        // dropped.
        if (isActivityDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // The message is replaced each time, so a second call just relabels the showing dialog.
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onLoadComplete() {
        hideProgress();
    }

    public boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        hideProgress();
        super.onDestroy();
    }
}
