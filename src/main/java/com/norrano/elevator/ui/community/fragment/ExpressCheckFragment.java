/*
 * Shows a fixed external parcel-tracking page in a WebView under a title bar whose left button
 * goes back. JavaScript and zoom controls are on and file access is off. Link navigation stays
 * inside the same WebView through the inner client.
 */
package com.norrano.elevator.ui.community.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;

import butterknife.BindView;

public class ExpressCheckFragment extends SimpleFragment {


    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.wv_user_guid)
    WebView mWvUserGuid;


    public static ExpressCheckFragment newInstance() {
        Bundle args = new Bundle();
        ExpressCheckFragment fragment = new ExpressCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; all setup is done in the no-argument initEventAndData.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.express_query));

        WebSettings webSettings = mWvUserGuid.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);

        // The client is attached after loadUrl, but it is in place before any later link
        // navigation.
        mWvUserGuid.loadUrl("https://m.kuaidi100.com/index_all.html");
        mWvUserGuid.setWebViewClient(new webViewClient());
    }

    /**
     * Loads every requested URL in this same view and returns true so the navigation never leaves
     * it.
     */
    private class webViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_guid;
    }


}
