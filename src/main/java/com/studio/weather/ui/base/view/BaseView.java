package com.studio.weather.ui.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A screen part built in code: subclasses inflate their layout in initView and fill it in
 * setupViews.
 */
public abstract class BaseView extends FrameLayout {

    public BaseView(Context context) {
        super(context);
    }

    public abstract void initView();

    protected abstract void setupViews();

    /**
     * Called when the owner goes away; releases the child views.
     */
    public void onDestroy() {
        removeAllViews();
    }
}
