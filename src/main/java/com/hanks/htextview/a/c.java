package com.hanks.htextview.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Base for animated text views; subclasses must accept an animation listener and a progress value.
 */
public abstract class c extends TextView {

    public c(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setAnimationListener(a_2 listener);

    public abstract void setProgress(float progress);

}
