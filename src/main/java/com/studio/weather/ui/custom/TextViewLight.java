/*
 * Sets the light sans-serif family once in the constructor, so inflated instances use it; a later
 * setTypeface call replaces it.
 */
package com.studio.weather.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the light sans-serif face. */
public class TextViewLight extends TextView {

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
