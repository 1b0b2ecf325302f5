package com.hanks.htextview.a;

/** Told when an animated text view has finished its animation. */
public interface a_2 {

    void onAnimationEnd(c hTextView);
}
