/*
 * Shows the settings menu: a title bar whose back button returns to the previous screen, entry
 * rows shown or hidden by what the stored device data supports, and a line with two links to the
 * user agreement and privacy policy. initEventAndData sets row visibility and then builds the
 * links. onClick opens the sub-fragment that matches each row. Tapping a link opens
 * UserAgreementFragment inside the app with that link's URL instead of following the URL directly.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.elevator.R;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.ui.auth.fragment.UserAgreementFragment;
import com.norrano.elevator.util.Utils;

import rx.Observable;
import rx.functions.Action1;

public class SettingFragment extends SimpleFragment {
    RelativeLayout rlTitlebar;
    TextView tvOpenElevator;
    TextView tvQ2Pwd;
    TextView tvOpenElevatorSetting;
    TextView q2VisitorPwd;
    TextView protocol;

    public static SettingFragment newInstance() {

        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_setting;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(rlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back press runs inside a subscription registered with addSubscrebe.
                        // It is skipped when getActivity returns null because the fragment is no
                        // longer attached.
                        addSubscrebe(Observable.just("")
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        if(getActivity() != null) {
                                            getActivity().onBackPressed();
                                        }
                                    }
                                }));
                    }
                })
                .setTitleText(getString(R.string.my_set_setting));

        // 是否支持新梯控设备
        if(Utils.isNewControl(new LiteOrmHelper(getContext()))) {
            // With new control the older open-elevator row is hidden.
            tvOpenElevator.setVisibility(View.GONE);

            // Under new control the Q2 password row also needs keyboard support; without new
            // control it is hidden whatever the keyboard support.
            if(Utils.isSupportKeyboard(new LiteOrmHelper(getContext()))) {
                tvQ2Pwd.setVisibility(View.VISIBLE);
            }else {
                tvQ2Pwd.setVisibility(View.GONE);
            }
        }else {
            tvQ2Pwd.setVisibility(View.GONE);
            tvOpenElevator.setVisibility(View.VISIBLE);
        }
        // 是否支持蓝牙开门
        if(Utils.isSupportBluetooth(new LiteOrmHelper(getContext()))) {
            // Each support check builds its own LiteOrmHelper on the fragment context.
            tvOpenElevatorSetting.setVisibility(View.VISIBLE);
        }else {
            tvOpenElevatorSetting.setVisibility(View.GONE);
        }


        initProtocol();
    }
    /**
     * Builds two HTML anchors separated by spaces and parses them. It then copies the text with
     * all spans removed and places a MyClickSpan over each anchor's original range.
     */
    private void initProtocol() {
        String tou = "<a href=\"" + Constants.USER_AGREE + "\">"
                + getString(R.string.user_protocol_) + "</a>";
        String tou2 = "<a href=\"" + Constants.USER_PRIVACY + "\">"
                + getString(R.string.user_privacy_) + "</a>";

        Spanned cs =  Html.fromHtml(tou + "      " + tou2);
        // The URLs and ranges come from cs, which keeps its spans. The builder's spans are cleared
        // below, so it could not supply them.
        URLSpan[] urls = cs.getSpans(0, cs.length(), URLSpan.class);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(cs);
        spannableStringBuilder.clearSpans();
        for (URLSpan url : urls) {
            MyClickSpan myClickSpan = new MyClickSpan(url.getURL());
            spannableStringBuilder.setSpan(myClickSpan, cs.getSpanStart(url), cs.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocol.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Each listed row id starts one sub-fragment; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_elevator:
                start(OpenElevetorSettingFragment.newInstance());
                break;
            case R.id.tv_help:
                start(BackAndBackFragment.newInstance());
                break;
            case R.id.tv_share:
                start(ShareAppFragment.newInstance());
                break;
            case R.id.tv_set_q2_pwd:
                start(NewKeypwdSyncFragment.newInstance());
                break;
            case R.id.tv_open_elevator_setting:
                start(SetOpenDoorFragment.newInstance());
                break;
        }
    }

   /**
    * Replaces the parsed URLSpan so a tap stays in the app; it holds only the URL taken from the
    * anchor's href.
    */
   private class MyClickSpan extends ClickableSpan {
        private String mUrl;
        public MyClickSpan(String url) {
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {
            // The URL is passed as a Serializable under the key "userUrl" in the new fragment's
            // arguments.
            Bundle bundle=new Bundle();
            bundle.putSerializable("userUrl",mUrl);
            UserAgreementFragment fragment = new UserAgreementFragment();
            fragment.setArguments(bundle);
            start(fragment);
        }
    }
}
