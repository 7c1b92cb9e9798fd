/*
 * Shows a rules page in a WebView under a title bar whose left image returns through the host
 * activity's back handling. initEventAndData builds the title bar from mRlTitlebar and then
 * configures the WebView's settings. It then loads a fixed page and installs a client that keeps
 * followed links inside the same WebView. XMTRuleFragment_ViewBinding fills mRlTitlebar and
 * mWvXmtRule, so both must be bound before initEventAndData runs.
 */
package com.norrano.elevator.ui.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;

public class XMTRuleFragment extends SimpleFragment {
    RelativeLayout mRlTitlebar;
    WebView mWvXmtRule;

    public static XMTRuleFragment newInstance() {
        // The arguments are an empty Bundle, and nothing in this class reads them.
        Bundle args = new Bundle();
        XMTRuleFragment fragment = new XMTRuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xmt_rule;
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
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.publish_chat_rule));


        WebSettings settings = mWvXmtRule.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//设置允许访问文件数据
        settings.setBuiltInZoomControls(true);//设置是否显示缩放按钮
        mWvXmtRule.loadUrl("https://terms.example/PostTerms.html");
        mWvXmtRule.setWebViewClient(new webViewClient());
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // The explicit loadUrl is what actually navigates. Returning true tells the WebView
            // that the URL was handled here.
            webview.loadUrl(url);
            return true;
        }
    }
}
