/*
 * Stand-in for the Fragmentation library's SupportFragment (me.yokeyword.fragmentation), which is
 * not served. Built on the support library's Fragment and FragmentManager back stack:
 * start / startWithPop / startForResult put a fragment over this one in the same container (this
 * one is hidden, the step goes on the back stack), pop takes it off again, setFragmentResult gives
 * the requester its onFragmentResult when the started fragment is popped, loadMultipleRootFragment
 * and showHideFragment switch child tabs, onLazyInitView runs once when the fragment is first
 * visible, and onBackPressedSupport lets a fragment take the Back key.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    public static final int RESULT_OK = Activity.RESULT_OK;

    private static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    private static final String ARG_REQUEST_FROM = "fragmentation_arg_request_from";
    private static final AtomicLong TAG_COUNT = new AtomicLong();

    protected FragmentActivity _mActivity;

    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;
    private boolean mViewReady;
    private boolean mLazyDone;
    private Bundle mSavedState;

    static String newTag(Fragment fragment) {
        return fragment.getClass().getName() + "#" + TAG_COUNT.incrementAndGet();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            _mActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewReady = true;
        mSavedState = savedInstanceState;
        tryLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyInit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewReady = false;
    }

    /**
     * Runs once, the first time the fragment's view exists and the fragment is visible.
     */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    private void tryLazyInit() {
        if (!mViewReady || !isVisibleInChain()) {
            return;
        }
        if (!mLazyDone) {
            mLazyDone = true;
            onLazyInitView(mSavedState);
        }
        if (isAdded()) {
            // Children hidden behind this fragment until now may become visible with it.
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).tryLazyInit();
                }
            }
        }
    }

    private boolean isVisibleInChain() {
        if (!isAdded() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).isVisibleInChain();
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    /**
     * Back key for this fragment: true when it handled it. By default a started fragment (the top
     * step of its manager's back stack) closes itself; any other fragment leaves Back to its
     * host.
     */
    public boolean onBackPressedSupport() {
        FragmentManager fm = getFragmentManager();
        if (fm == null || fm.getBackStackEntryCount() == 0 || getTag() == null) {
            return false;
        }
        if (getTag().equals(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName())) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Shows toFragment over this one in the same container; Back or pop() returns here.
     */
    public void start(SupportFragment toFragment) {
        startOver(this, toFragment);
    }

    /**
     * Like start; when toFragment is popped, onFragmentResult(requestCode, ...) reaches this one.
     */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        Bundle args = toFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            toFragment.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_REQUEST_FROM, getTag());
        startOver(this, toFragment);
    }

    /**
     * Takes this fragment off and starts toFragment from the one below it.
     */
    public void startWithPop(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        int containerId = getId();
        if (fm.getBackStackEntryCount() > 0 && fm.popBackStackImmediate()) {
            FragmentTransaction ft = fm.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            Fragment below = topIn(fm, containerId);
            String tag = newTag(toFragment);
            ft.add(containerId, toFragment, tag);
            if (below != null) {
                ft.hide(below);
            }
            ft.addToBackStack(tag).commitAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .remove(this)
                    .add(containerId, toFragment, newTag(toFragment))
                    .commitAllowingStateLoss();
        }
    }

    private static void startOver(Fragment from, SupportFragment toFragment) {
        FragmentManager fm = from.getFragmentManager();
        if (fm == null) {
            return;
        }
        String tag = newTag(toFragment);
        fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(from.getId(), toFragment, tag)
                .hide(from)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    private static Fragment topIn(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded() && f.getId() == containerId) {
                return f;
            }
        }
        return null;
    }

    /**
     * Takes the top started fragment of this fragment's manager off.
     */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * The result that the requester of startForResult gets when this fragment is popped.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    /**
     * Result of a fragment started with startForResult, delivered when it is popped.
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onDestroy() {
        deliverResult();
        super.onDestroy();
    }

    private void deliverResult() {
        Bundle args = getArguments();
        if (!isRemoving() || args == null || !args.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        String fromTag = args.getString(ARG_REQUEST_FROM);
        if (fm == null || fromTag == null) {
            return;
        }
        Fragment from = fm.findFragmentByTag(fromTag);
        if (from instanceof SupportFragment) {
            int requestCode = args.getInt(ARG_REQUEST_CODE);
            args.remove(ARG_REQUEST_CODE);
            ((SupportFragment) from).onFragmentResult(requestCode, mResultCode, mResultData);
        }
    }

    /**
     * Adds the tabs to the container of this fragment's children, showing only the one at
     * showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment f = toFragments[i];
            ft.add(containerId, f, newTag(f));
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows one child tab and hides another.
     */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show(showFragment);
        if (hideFragment != null) {
            ft.hide(hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The fragment of this exact class among this fragment's children, else beside it; or null.
     */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        T found = isAdded() ? findIn(getChildFragmentManager(), fragmentClass) : null;
        if (found == null && getFragmentManager() != null) {
            found = findIn(getFragmentManager(), fragmentClass);
        }
        return found;
    }

    static <T extends SupportFragment> T findIn(FragmentManager fm, Class<T> fragmentClass) {
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.getClass() == fragmentClass) {
                return fragmentClass.cast(f);
            }
        }
        return null;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN || transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            Activity activity = getActivity();
            if (activity instanceof SupportActivity) {
                FragmentAnimator animator = ((SupportActivity) activity).getFragmentAnimator();
                return animator.create(transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN, enter);
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Offers Back to the visible fragment of fm (its children first); a child manager pops its
     * own back stack when nobody took it.
     */
    static boolean dispatchBackPressed(FragmentManager fm, boolean isChildManager) {
        SupportFragment top = SupportActivity.topVisible(fm);
        if (top == null) {
            return false;
        }
        if (dispatchBackPressed(top.getChildFragmentManager(), true)) {
            return true;
        }
        if (top.onBackPressedSupport()) {
            return true;
        }
        if (isChildManager && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
