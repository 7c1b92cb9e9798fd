/*
 * Connects LoginFragment's layout to its fields and handlers. The constructor looks up seven views
 * by id, stores them on the fragment, and puts click listeners on three text views and a
 * checked-change listener on the checkbox. All three clicks go to the fragment's single onClick,
 * which switches on the view id, and checkbox changes go to onCheckBoxCheckedChanged. unbind
 * undoes all of this and can succeed only once.
 */
package com.norrano.elevator.ui.auth.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
    protected T target;

    /**
     * These four views keep their listeners, so references are held here to detach those listeners
     * in unbind after the fragment's own fields are nulled.
     */
    private View viewForgetPsw;

    private View viewLogin;

    private View viewCodeLogin;

    private View viewCheckBtnOk;

    public LoginFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // The required lookups fail at bind time if the id is missing or the view has the wrong
        // type; the description string names the field in that error.
        target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
        target.mEtPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtPsw = finder.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPsw'", EditText.class);
        View view;
        // One lookup both fills the fragment field and gives the view that gets the listener.
        view = finder.findRequiredView(source, R.id.tv_forget_psw, "field 'mTvForget' and method 'onClick'");
        target.mTvForget = finder.castView(view, R.id.tv_forget_psw, "field 'mTvForget'", TextView.class);
        viewForgetPsw = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling onClick, so a
        // double tap on login does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onClick'");
        target.mTvLogin = finder.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_login, "field 'mTvCodeLogin' and method 'onClick'");
        target.mTvCodeLogin = finder.castView(view, R.id.tv_code_login, "field 'mTvCodeLogin'", TextView.class);
        viewCodeLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.check_btn_ok, "field 'checkBtnOk' and method 'onCheckBoxCheckedChanged'");
        target.checkBtnOk = finder.castView(view, R.id.check_btn_ok, "field 'checkBtnOk'", CheckBox.class);
        viewCheckBtnOk = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckBoxCheckedChanged(isChecked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRlTitlebar = null;
        target.mEtPhone = null;
        target.mEtPsw = null;
        target.mTvForget = null;
        target.mTvLogin = null;
        target.mTvCodeLogin = null;
        target.checkBtnOk = null;

        viewForgetPsw.setOnClickListener(null);
        viewForgetPsw = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewCodeLogin.setOnClickListener(null);
        viewCodeLogin = null;
        ((CompoundButton)viewCheckBtnOk).setOnCheckedChangeListener(null);
        viewCheckBtnOk = null;

        // Clearing target is what makes a second unbind fail the check at the top.
        this.target = null;
    }
}
