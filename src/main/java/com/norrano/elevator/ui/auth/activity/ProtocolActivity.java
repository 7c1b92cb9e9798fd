/*
 * Reads the address from the starting intent, picks the title by comparing it with
 * Constants.USER_PRIVACY, and sets up the title bar, whose back image closes the screen. It then
 * configures the WebView and loads the address. The WebView is destroyed before the activity is.
 */
package com.norrano.elevator.ui.auth.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.base.SimpleActivity;
import com.norrano.elevator.util.Utils;

/**
 * Shows the agreement or privacy page whose address the caller passes under "userUrl".
 */
public class ProtocolActivity extends SimpleActivity {

    RelativeLayout mRlTitlebar;
    WebView mWvProtocol;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initEventAndData() {
        mRlTitlebar = findViewById(R.id.rl_titlebar);
        mWvProtocol = findViewById(R.id.wv_protocol);
        // Without the extra this is null, so the agreement title is shown and nothing is loaded.
        String url = getIntent().getStringExtra("userUrl");
        // The privacy title is shown for the privacy page, the agreement title for every other one.
        int title = Constants.USER_PRIVACY.equals(url) ? R.string.user_privacy : R.string.user_protocol;
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitleText(getString(title));

        // The page is laid out at the WebView's own width rather than a wide viewport, and no zoom
        // controls are drawn; JavaScript stays off and DOM storage is on.
        WebSettings setting = mWvProtocol.getSettings();
        setting.setUseWideViewPort(false);
        setting.setLoadWithOverviewMode(false);
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(true);
        setting.setJavaScriptEnabled(false);
        setting.setDomStorageEnabled(true);
        // Links in the page open in this WebView.
        mWvProtocol.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView that this load was handled here, so the link is
                // not handed to another app.
                return true;
            }
        });
        if (url != null) {
            mWvProtocol.loadUrl(url);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Utils.switchLanguage(this);
    }

    @Override
    protected void onDestroy() {
        // The field is set only in initEventAndData, so it may still be null here.
        if (mWvProtocol != null) {
            // This releases the WebView's resources, so the view must not be used after this call.
            mWvProtocol.destroy();
        }
        super.onDestroy();
    }
}
