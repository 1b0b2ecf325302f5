package com.studio.weather.ui.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/** A screen part built in code: initView inflates its layout, setupViews fills it in. */
public abstract class BaseView extends FrameLayout {

    public BaseView(Context context) {
        super(context);
    }

    public abstract void initView();

    protected abstract void setupViews();

    public void onDestroy() {
        removeAllViews();
    }
}
