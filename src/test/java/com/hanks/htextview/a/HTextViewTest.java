package com.hanks.htextview.a;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HTextViewTest {

    @Test
    public void subclassTellsItsListenerWhenTheAnimationEnds() {
        c[] ended = new c[1];
        c view = new c(RuntimeEnvironment.getApplication(), null) {
            a_2 listener;

            @Override
            public void setAnimationListener(a_2 listener) {
                this.listener = listener;
            }

            @Override
            public void setProgress(float progress) {
                if (progress >= 1f) listener.onAnimationEnd(this);
            }
        };
        view.setAnimationListener(v -> ended[0] = v);
        view.setProgress(1f);
        assertSame(view, ended[0]);
    }
}
