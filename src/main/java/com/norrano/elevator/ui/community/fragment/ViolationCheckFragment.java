/*
 * Shows a web page in a WebView under a title bar with a back button, using the same layout and
 * view ids as the user guide screen. The no-argument initEventAndData sets the title, enables
 * JavaScript with file access turned off and loads a fixed page. The inner client then keeps
 * followed links in the same WebView.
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

/**
 * 违章查询
 */

public class ViolationCheckFragment extends SimpleFragment {

    RelativeLayout mRlTitlebar;
    WebView mWvUserGuid;

    public static ViolationCheckFragment newInstance() {
        Bundle args = new Bundle();
        ViolationCheckFragment fragment = new ViolationCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // This is the same layout UserGuidFragment uses, which is why
        // ViolationCheckFragment_ViewBinding looks up the same two ids.
        return R.layout.fragment_user_guid;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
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
                .setTitleText(getString(R.string.break_rules_query));
        WebSettings webSettings = mWvUserGuid.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        mWvUserGuid.loadUrl("http://m.hbgajg.com/");
        mWvUserGuid.setWebViewClient(new webViewClient());
    }

    /**
     * 当希望在点击连接后由自己程序处理，而不是调用系统默认的浏览器打开。
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView rather
            // than opening the system browser.
            view.loadUrl(url);
            return true;
        }
    }

}
