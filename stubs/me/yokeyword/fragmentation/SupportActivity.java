/*
 * Stand-in for the Fragmentation library's SupportActivity (me.yokeyword.fragmentation), which is
 * not served. Built on the support library's AppCompatActivity and FragmentManager: it loads the
 * root fragment, looks fragments up by class, and sends the Back key first to the visible
 * SupportFragments (deepest child first), then pops the fragment back stack, then finishes.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator mFragmentAnimator;

    /**
     * The animations of the fragment transactions in this activity; asked once.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
            if (mFragmentAnimator == null) {
                mFragmentAnimator = new FragmentAnimator();
            }
        }
        return mFragmentAnimator;
    }

    /**
     * Puts the first fragment into the container; it is not on the back stack.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, SupportFragment.newTag(toFragment))
                .commitAllowingStateLoss();
    }

    /**
     * The fragment of this exact class in the activity's fragment manager, or null.
     */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.findIn(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        if (SupportFragment.dispatchBackPressed(getSupportFragmentManager(), false)) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * What Back does when no fragment took it: pops the top started fragment, or finishes.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    static SupportFragment topVisible(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }
}
