/*
 * Lets the user set a four-digit cloud password for the current cell, and shows it once it is set.
 * initView picks one of two states: an empty value shows the digit entry layout and a post button,
 * and any other value shows the saved value and a modify button that returns to entry. Typing in
 * editPaw fires the watcher, which copies up to four characters into the digit boxes and keeps the
 * full text in cloudyPsw. commit sends fangjian joined with that text to the server and, on code
 * 0, switches to the display state.
 */
package com.norrano.elevator.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.SetKeyPagePswEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>描述：设置云端密码</p>
 */

public class CloudyPswFragment extends SimpleFragment {


	/**
	 * View references set by CloudyPswFragment_ViewBinding and nulled by its unbind; editPaw holds
	 * the typed text that the four checkcode boxes display.
	 */
	RelativeLayout mRlTitlebar;
	TextView tvPwdTitle;
	EditText editPaw;
	TextView checkcode_tv1;
	TextView checkcode_tv2;
	TextView checkcode_tv3;
	TextView checkcode_tv4;
	TextView showPwd;
	/**
	 * Full current text of editPaw, kept by the watcher. It starts empty, so commit rejects a post
	 * made before any typing.
	 */
	private String cloudyPsw = "";

	/**
	 * Stores the value to display under the "psw" argument for initEventAndData to read; an empty
	 * or null value opens the entry state.
	 */
	public static CloudyPswFragment newInstance(String psw) {
		CloudyPswFragment fragment = new CloudyPswFragment();
		Bundle args = new Bundle();
		args.putString("psw", psw);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_cloudy_psw;
	}

	@Override
	protected void initEventAndData() {
		initTitleBar(mRlTitlebar)
				.setLeftImage(R.mipmap.icon_dingbu_back)
				.setTitleText(getString(R.string.open_pwd))
				.setLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getActivity() != null) {
							getActivity().onBackPressed();
						}
					}
				});

		// The watcher is attached here so every later change, including the clear after a
		// successful post, updates the boxes and cloudyPsw.
		editPaw.setFocusable(true);
		editPaw.setFocusableInTouchMode(true);
		editPaw.requestFocus();
		editPaw.addTextChangedListener(watcher);
		// Without arguments initView is never called, so neither state's right title-bar button is
		// set up.
		if (getArguments() != null) {
			initView(getArguments().getString("psw"));
		}
		editPaw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showInputMethod();
			}
		});
	}

	/**
	 * Each call replaces the right title-bar button, so post and modify never show together;
	 * getView() must be non-null here.
	 */
	private void initView(String psw) {
		if (TextUtils.isEmpty(psw)) {
			initTitleBar(mRlTitlebar).setRightBtnText(getString(R.string.post)).setRightBtnClick(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					commit();
				}
			});
			tvPwdTitle.setText(R.string.set_pwd);
			getView().findViewById(R.id.set_pwd_layout).setVisibility(View.VISIBLE);
			showPwd.setVisibility(View.GONE);
			showInputMethod();
		} else {
			initTitleBar(mRlTitlebar).setRightBtnText(getString(R.string.modifi)).setRightBtnClick(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Modify reuses the entry state by passing an empty value; the old value stays
					// in showPwd but is hidden.
					initView("");
				}
			});
			getView().findViewById(R.id.set_pwd_layout).setVisibility(View.GONE);
			showPwd.setVisibility(View.VISIBLE);
			showPwd.setText(psw);
			tvPwdTitle.setText(R.string.open_pwd);
		}
	}

	private void showInputMethod() {
		// SHOW_FORCED opens the soft keyboard for editPaw and keeps it open until the user closes
		// it.
		InputMethodManager InputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		InputManager.showSoftInput(editPaw, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 提交
	 */
	private void commit() {
		// Only a length of exactly four is posted; "123" and "12345" both get the pwd_4_num toast.
		if (cloudyPsw.length() == 4) {
			LiteOrmHelper liteOrmHelper = new LiteOrmHelper(getContext());
			SpUtilsHelper spUtilsHelper = new SpUtilsHelper();
			UserInfoBean.InfoBean.XiaoquInfoBean xiangQuInfo = Utils.getCurrentCellInfo(liteOrmHelper, spUtilsHelper);
			// A null cell returns before the progress dialog is shown, so there is nothing to
			// hide.
			if (xiangQuInfo == null) {
				showToast(getString(R.string.user_no_exist));
				return;
			}
			showProgressDialog();
			String xiaoquId = xiangQuInfo.getXiaoqu_id();
			String userId = xiangQuInfo.getUser_id();
			String menpai = xiangQuInfo.getMenpai();
			// fangjian is final because the success callback reads it. The value sent is fangjian
			// followed by the digits, so fangjian "0502" and digits "1234" give "05021234".
			final String fangjian = xiangQuInfo.getFangjian();
			addSubscrebe(new RetrofitHelper().
					setKeyPage(xiaoquId, userId, menpai, fangjian + cloudyPsw)
					.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.compose(RxUtil.rxSchedulerHelper())
					.compose(RxUtil.<SetKeyPagePswEntity>handleMyResult())
					.subscribe(new Action1<SetKeyPagePswEntity>() {
						@Override
						public void call(SetKeyPagePswEntity setKeyPagePswEntity) {
							hideProgressDialog();
							// Only code 0 switches to display mode. The server message is shown
							// when there is one; otherwise set_fail is shown only for a non-zero code.
							if (setKeyPagePswEntity.getCode() == 0) {
								// initView gets fangjian + cloudyPsw before setText clears the
								// field. Clearing fires the watcher, which empties the boxes and
								// resets cloudyPsw to "", so swapping these two lines would
								// display only fangjian.
								initView(fangjian + cloudyPsw);
								editPaw.setText("");
							}
							if (!TextUtils.isEmpty(setKeyPagePswEntity.getMsg())) {
								showToast(setKeyPagePswEntity.getMsg());
							} else if (setKeyPagePswEntity.getCode() != 0) {
								showToast(getString(R.string.set_fail));
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							// The state is left unchanged on failure, so the same digits can be
							// posted again.
							hideProgressDialog();
							KLog.e(throwable.getMessage());
							showToast(getString(R.string.set_fail));
						}
					}));
		} else {
			showToast(getString(R.string.pwd_4_num));
		}
	}


	@Override
	public void onLazyInitView(Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);
	}

	/**
	 * 监听输入框内容
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {


		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Rebuilds the boxes on every change: all four are cleared, then character i goes into
			// box i+1 in bold. For "12", boxes one and two show 1 and 2 and boxes three and four
			// stay empty; characters past the fourth are never shown.
			String str = s.toString();
			checkcode_tv1.setText("");
			checkcode_tv2.setText("");
			checkcode_tv3.setText("");
			checkcode_tv4.setText("");
			checkcode_tv1.setFocusable(true);
			char[] tempChar = str.toCharArray();

			for (int i = 0; i < tempChar.length; i++) {

				if (i == 0) {
					checkcode_tv1.setText("" + tempChar[i]);
					checkcode_tv1.getPaint().setFakeBoldText(true);
					checkcode_tv2.setFocusable(true);
				} else if (i == 1) {
					checkcode_tv2.setText("" + tempChar[i]);
					checkcode_tv2.getPaint().setFakeBoldText(true);
					checkcode_tv3.setFocusable(true);
				} else if (i == 2) {
					checkcode_tv3.setText("" + tempChar[i]);
					checkcode_tv3.getPaint().setFakeBoldText(true);
					checkcode_tv4.setFocusable(true);
				} else if (i == 3) {
					checkcode_tv4.setText("" + tempChar[i]);
					checkcode_tv4.getPaint().setFakeBoldText(true);
					checkcode_tv4.setFocusable(true);
				}
			}
			// The text is stored untrimmed, so a fifth character makes commit reject the entry
			// even though only four are displayed.
			cloudyPsw = str;
		}
	};

	@Override
	protected void initEventAndData(Bundle savedInstanceState) {

	}
}
