/*
 * Checks that a subclass of HTextView can report the end of its animation: an anonymous subclass
 * keeps the listener it is given and calls onAnimationEnd once progress reaches 1, and the test
 * asserts the listener receives that same view.
 */
package com.hanks.htextview.base;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HTextViewTest {

    @Test
    public void subclassTellsItsListenerWhenTheAnimationEnds() {
        // A one-element array lets the lambda record the view, since a captured local must be
        // effectively final.
        HTextView[] ended = new HTextView[1];
        HTextView view = new HTextView(RuntimeEnvironment.getApplication(), null) {
            AnimationListener listener;

            @Override
            public void setAnimationListener(AnimationListener listener) {
                this.listener = listener;
            }

            @Override
            public void setProgress(float progress) {
                // Progress of 1 or more counts as finished, so setProgress(1f) below triggers the
                // callback once.
                if (progress >= 1f) listener.onAnimationEnd(this);
            }
        };
        view.setAnimationListener(v -> ended[0] = v);
        view.setProgress(1f);
        // assertSame checks identity, so the callback must pass the view itself, not a copy.
        assertSame(view, ended[0]);
    }
}
