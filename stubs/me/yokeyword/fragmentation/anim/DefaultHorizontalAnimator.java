/*
 * Stand-in for the Fragmentation library's DefaultHorizontalAnimator, which is not served: a
 * started fragment slides in from the right over the one it covers, and slides back out to the
 * right when popped.
 */
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    private static final long DURATION = 300;

    @Override
    public Animation create(boolean open, boolean enter) {
        float from;
        float to;
        if (open) {
            from = enter ? 1f : 0f;
            to = enter ? 0f : -0.3f;
        } else {
            from = enter ? -0.3f : 0f;
            to = enter ? 0f : 1f;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        return animation;
    }
}
