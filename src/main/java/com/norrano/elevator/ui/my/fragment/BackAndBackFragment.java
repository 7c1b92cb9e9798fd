/*
 * Builds the help and feedback screen, which shows the app version name and two agreement links
 * whose taps open ProtocolActivity. It also offers a language toggle and a notification switch
 * that is stored through SpUtilsHelper. Taps on the other rows reach onClick, which opens child
 * screens, asks the presenter for an update check, or requests a runtime permission before
 * dialing. The presenter reports back through the HelperAndBackContract.View methods. showUpdate
 * builds a dialog whose confirm button starts UpdateService with the download URL once storage
 * permission is granted.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.component.UpdateService;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.UpdateBean;
import com.norrano.elevator.presenter.contract.my.HelperAndBackContract;
import com.norrano.elevator.presenter.my.HelperAndBackPresenter;
import com.norrano.elevator.ui.auth.activity.ProtocolActivity;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.List;

import rx.functions.Action1;

public class BackAndBackFragment extends BaseFragment<HelperAndBackPresenter> implements HelperAndBackContract.View{

    RelativeLayout mRlTitlebar;
    TextView mTvVersionCode;
    TextView mTvUserProtocol;
    TextView switchLanguage;
    TextView switchNotify;

    private SpUtilsHelper mSpUtilsHelper;
    /**
     * Created on the first showUpdate call and reused for later prompts.
     */
    private AlertDialog.Builder builder;
    public static BackAndBackFragment newInstance(){
        Bundle args = new Bundle();
        BackAndBackFragment fragment = new BackAndBackFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initInject() {
            // Dagger fills mPresenter here; BackAndBackFragment_MembersInjector shows how.
            getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }).setTitleText(getString(R.string.help_feedback));
        // Shows the version name read for this app's own package.
        mTvVersionCode.setText(AppUtils.getAppVersionName(getContext().getPackageName()));
        // 第一步将协议文字中的超链接解析成一个URLSpan[]数组
        final String userUrl = Constants.USER_AGREE;
        final String privacyUrl = Constants.USER_PRIVACY;
        StringBuilder sBuilder = new StringBuilder();
        // Wraps the two link labels in corner brackets, with each URL as an anchor target, so that
        // Html.fromHtml yields one URLSpan per anchor.
        sBuilder
                .append("\u300a")
                .append("<a href=\"" + userUrl + "\">")
                .append(getString(R.string.user_protocol))
                .append("</a>")
                .append(getString(R.string.and))
                .append("<a href=\"" + privacyUrl + "\">")
                .append(getString(R.string.user_privacy))
                .append("</a>")
                .append("\u300b");


        Spanned ss = Html.fromHtml(sBuilder.toString());
        // Span positions are read from ss rather than from the copy, because clearSpans below
        // removes them from the copy.
        URLSpan[] urlSpans = ss.getSpans(0, ss.length(), URLSpan.class);

        // 第二步将URLSpan[]数组中的每一个URLSpan的点击事件拦截替换
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ss);
        // 清除所有的点击事件
        spannableStringBuilder.clearSpans();
        // 修改点击事件
        for (URLSpan urlSpan : urlSpans) {
            MyClickSpan myURLSpan = new MyClickSpan(urlSpan.getURL());


            spannableStringBuilder.setSpan(myURLSpan,
                    ss.getSpanStart(urlSpan),
                    ss.getSpanEnd(urlSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        // Without LinkMovementMethod, taps on ClickableSpan text would not reach onClick.
        mTvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvUserProtocol.setText(spannableStringBuilder);




        // The label always offers the other language: a locale of zh shows switch_to_english, and
        // anything else shows switch_chinese.
        if (getActivity().getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            switchLanguage.setText(R.string.switch_to_english);
        } else {
            switchLanguage.setText(R.string.switch_chinese);
        }
        switchLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressDialog(getString(R.string.switch_ing));

                // shiftLanguage runs 500 ms after the progress dialog is requested, and
                // getActivity is read when the Runnable fires rather than at tap time.
                switchLanguage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.shiftLanguage(getActivity());
                    }
                }, 500);


            }
        });

        // Created last in this method; the switch_notify branch of onClick dereferences it, so
        // this method must have run before that row is tapped.
        mSpUtilsHelper = new SpUtilsHelper();

        // An empty stored value leaves the label as the layout defines it; "1" shows open, and any
        // other non-empty value shows off.
        String switchType = mSpUtilsHelper.getSwitchNotifyManager();
        if(!TextUtils.isEmpty(switchType)){
            switchNotify.setText("1".equals(switchType)?R.string.open: R.string.off);
        }
    }


    // 自定义点击Span，打开协议页面
    private class MyClickSpan extends ClickableSpan {
        private String mUrl;

        MyClickSpan(String url) {
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); //去掉下划线
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {
            // Passes the tapped link's URL to ProtocolActivity as the userUrl extra, for both
            // agreement links.
            Intent intent = new Intent(getContext(), ProtocolActivity.class);
            intent.putExtra("userUrl",mUrl);
            startActivity(intent);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_helper_back;
    }

    @Override
    public void showContent(List<UserInfoBean.InfoBean.XiaoquInfoBean> xiaoquInfos) {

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
    public Activity getMContext() {
        return getActivity();
    }

    @Override
    public void showUpdate(final UpdateBean bean) {
        // The cached builder gets a new title, message and buttons on each call, so the latest
        // bean's description and download URL are the ones used.
        if(builder == null)
         builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.check_new_versions));
        builder.setMessage(bean.getInfo().getDesc());
        builder.setNegativeButton(getString(R.string.cancel),null);
        builder.setPositiveButton(getString(R.string.goto_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Write permission is requested only when the user confirms; if it is granted,
                // UpdateService starts with the download URL in the URL extra, and otherwise
                // showError explains why.
                RxPermissions rxPermissions = new RxPermissions(getActivity());//授权读写SD卡权限
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean){
                                    getActivity().startService(new Intent(mContext,UpdateService.class)
                                            .putExtra("URL",bean.getInfo().getDown_url()));
                                }else{
                                    showError(getString(R.string.download_app_need_write_premisition));
                                }

                            }
                        });

            }
        });
        builder.show();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account_manager:
                start(AccountManagerFragment.newInstance());
                break;
            case R.id.rl_version:
                // The update check is handed to the presenter; this fragment shows nothing until a
                // View callback arrives.
                mPresenter.checkUpdate();
                break;
            case R.id.tv_sevice_phone:
                // The dialer opens only if CALL_PHONE is granted; ACTION_DIAL fills in the number
                // without placing the call.
                RxPermissions rxPermissions = new RxPermissions(getActivity());//授权拨打电话的权限
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                                    startActivity(intent);
                                }else{
                                    showError(getString(R.string.no_call_phone_permission));
                                }
                            }
                        });
                 break;
            case R.id.tv_back:
                start(FeedbackFragment.newInstance());
                break;
            case R.id.switch_notify:
                // The toggle works like this: a stored "1" becomes "0", any other non-empty value
                // becomes "1", and an empty value becomes "0". For example, an unset switch is
                // saved as "0" and shows off.
                String switchType = mSpUtilsHelper.getSwitchNotifyManager();
                if(!TextUtils.isEmpty(switchType)){
                    if("1".equals(switchType)){
                        mSpUtilsHelper.setSwitchNotifyManager("0");
                    }else{
                        mSpUtilsHelper.setSwitchNotifyManager("1");
                    }
                }else{
                    mSpUtilsHelper.setSwitchNotifyManager("0");
                }

                // The label is read back from storage, so it shows what was actually saved.
                String switchStutas = mSpUtilsHelper.getSwitchNotifyManager();
                switchNotify.setText("1".equals(switchStutas)?R.string.open: R.string.off);
                break;
        }
    }
}
