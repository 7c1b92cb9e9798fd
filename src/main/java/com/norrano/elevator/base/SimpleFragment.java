/*
 * Runs a fragment's view lifecycle. onAttach keeps the host, onCreateView inflates the subclass
 * layout, and onViewCreated binds views and calls both initEventAndData methods in that order. Rx
 * subscriptions registered with addSubscrebe live until onDestroy, while view bindings and the
 * progress dialog end in onDestroyView. The toast and dialog helpers quietly do nothing when the
 * fragment has no context or activity.
 */
package com.norrano.elevator.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norrano.elevator.R;
import com.norrano.elevator.util.TitleBuilder;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment without a presenter: inflates getLayoutId, binds the views through the generated
 * ViewBinder and then lets the subclass set up its screen. Subscriptions added with addSubscrebe
 * end with the fragment.
 */
public abstract class SimpleFragment extends SupportFragment {

    /**
     * This screen's class name; events carry it so their subscribers know where they came from.
     */
    protected String _TAG = getClass().getSimpleName();
    /**
     * Root view returned from onCreateView; it is null before that.
     */
    protected View mView;
    protected Activity mActivity;
    protected Context mContext;
    private Unbinder mUnBinder;
    protected CompositeSubscription mCompositeSubscription;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host context is not an Activity. Both fields are set
        // before super.onAttach, so subclass code that runs after super in onAttach (such as
        // BaseFragment.initInject) can use them.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initEventAndData so the bound view fields are usable in setup.
        mUnBinder = ButterKnife.bind(this, view);
        initEventAndData();
        // Runs after the no-argument version; savedInstanceState is null on a first creation.
        initEventAndData(savedInstanceState);
    }

    /**
     * Further setup that needs the saved state; runs after initEventAndData().
     */
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog before the view goes, so a dialog left open does not outlive the view.
        hideProgressDialog();
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            // Cleared so that a later onDestroyView does not unbind the same binding twice.
            mUnBinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions end here rather than in onDestroyView, so they keep running while the view
        // is torn down and made again.
        unSubscribe();
    }

    protected void addSubscrebe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // A cancelled CompositeSubscription would cancel new additions at once, so it is
            // dropped and addSubscrebe makes a new one.
            mCompositeSubscription = null;
        }
    }

    protected TitleBuilder initTitleBar(View view) {
        return new TitleBuilder(view);
    }

    protected void showProgressDialog() {
        showProgressDialog(getString(R.string.please_awaiting));
    }

    protected void showProgressDialog(String message) {
        // When the fragment is detached there is no activity to show a dialog in, and the call is
        // ignored.
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            // Not cancellable, so only hideProgressDialog closes it; a repeated call just updates
            // the message.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showMyToast(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        // mContext is null before onAttach, and the toast is then dropped.
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();
}
