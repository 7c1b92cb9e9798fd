/*
 * Collects feedback text and submits it through the injected FeedBackPresenter, which reports back
 * through the FeedBackContract.View methods for progress, errors and closing. Both the title bar's
 * back button and close pop the screen with onBackPressed.
 */
package com.norrano.elevator.ui.my.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.jipush.ExampleUtil;
import com.norrano.elevator.presenter.contract.my.FeedBackContract;
import com.norrano.elevator.presenter.my.FeedBackPresenter;

public class FeedbackFragment extends BaseFragment<FeedBackPresenter> implements FeedBackContract.View {

	/**
	 * Set by the matching view binding and not by this class.
	 */
	RelativeLayout mRlTitlebar;
	EditText mEtContent;

	public static FeedbackFragment newInstance() {
		Bundle args = new Bundle();
		FeedbackFragment fragment = new FeedbackFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_feed_back;
	}

	/**
	 * Injects mPresenter through the fragment component, so it exists before the post button can
	 * use it.
	 */
	@Override
	protected void initInject() {
		getFragmentComponent().inject(this);
	}

	@Override
	protected void initEventAndData() {
		initTitleBar(mRlTitlebar)
		.setLeftImage(R.mipmap.icon_dingbu_back)
		.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		})
		.setRightBtnText(getString(R.string.post))
		.setRightBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text is reported through showError and never reaches the presenter.
				String content = mEtContent.getText().toString();
				if (ExampleUtil.isEmpty(content)) {
					showError(getString(R.string.context_not_null));
					return;
				}
				mPresenter.submitFeedBack(content);
			}
		})
		.setTitleText(getString(R.string.idea_back));
	}

	@Override
	public void showError(String msg) {
		showMyToast(msg);
	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void hideProgress() {
		hideProgressDialog();
	}

	@Override
	public void close() {
		getActivity().onBackPressed();
	}

	/**
	 * Returns the host activity, which is null while the fragment is detached.
	 */
	@Override
	public Activity getMContext() {
		return getActivity();
	}
}
