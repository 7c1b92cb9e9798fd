/*
 * Stand-in for the Fragmentation library's FragmentAnimator (me.yokeyword.fragmentation.anim),
 * which is not served. Holds the animations a SupportActivity gives the fragment transactions of
 * its SupportFragments. This plain one animates nothing.
 */
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;

public class FragmentAnimator {

    /**
     * The animation for a fragment that enters or leaves; open is true for a start, false for a
     * pop. Null means no animation.
     */
    public Animation create(boolean open, boolean enter) {
        return null;
    }
}
