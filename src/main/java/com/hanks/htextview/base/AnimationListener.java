package com.hanks.htextview.base;

/** Told when an animated text view has finished its animation. */
public interface AnimationListener {

    void onAnimationEnd(HTextView hTextView);
}
