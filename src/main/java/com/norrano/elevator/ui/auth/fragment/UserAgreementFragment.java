/*
 * Shows an agreement page in a WebView, with a back button in the title bar. The url defaults to
 * Constants.USER_AGREE and is replaced by the userUrl argument when arguments are present; any url
 * other than USER_AGREE switches the title to the privacy text. Links tapped inside the page load
 * in the same WebView.
 */
package com.norrano.elevator.ui.auth.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.norrano.elevator.R;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.base.SimpleFragment;

public class UserAgreementFragment extends SimpleFragment {


    @BindView(R.id.wv_user_agreement)
    WebView mWvUserAgreement;

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;

    private String url = Constants.USER_AGREE;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_usr_agreement;
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setTitleText(getString(R.string.user_protocol))
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _mActivity.onBackPressed();
                    }
                });

        // If arguments exist but hold no userUrl, getString returns null, url becomes null and the
        // title switches to privacy, since USER_AGREE.equals(null) is false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("userUrl");
            if (!Constants.USER_AGREE.equals(url)) {
                initTitleBar(mRlTitlebar)
                        .setTitleText(getString(R.string.user_privacy));
            }
        }

        // JavaScript is off and zoom is allowed without on-screen controls; wide viewport and
        // overview mode are both off.
        WebSettings setting = mWvUserAgreement.getSettings();
        setting.setUseWideViewPort(false);
        setting.setLoadWithOverviewMode(false);
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(true);
        setting.setJavaScriptEnabled(false);
        setting.setDomStorageEnabled(true);

        mWvUserAgreement.loadUrl(url);
        // Calling loadUrl and returning true keeps every link inside this WebView instead of
        // passing it to another app.
        mWvUserAgreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {

    }
}
