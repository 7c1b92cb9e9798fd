/*
 * Shows one web page under a title bar, with the title and URL passed in through fragment
 * arguments. newInstance stores both strings in a Bundle; initEventAndData reads them back, sets
 * up the title bar with a back arrow, configures the WebView and loads the URL. Links the user
 * follows are loaded in the same WebView.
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

public class SlideShowInfoFragment extends SimpleFragment {
    private static String TITLE = "title";
    private static String URL = "url";
    WebView wvInfo;
    RelativeLayout mRlTitlebar;

    /**
     * Use this factory rather than the constructor, because initEventAndData reads title and url
     * from the arguments it sets.
     */
    public static SlideShowInfoFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        SlideShowInfoFragment fragment = new SlideShowInfoFragment();
        args.putString(TITLE, title);
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_slide_show_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }


    @Override
    protected void initEventAndData() {
        // The Bundle is non-null only when the fragment was made through newInstance.
        Bundle bundle = getArguments();
        String title = bundle.getString(TITLE);
        String url = bundle.getString(URL);
        initTitleBar(mRlTitlebar)
                .setTitleText(title)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
        initWebView();
        wvInfo.loadUrl(url);
        // Loading the link in the given view and returning true keeps navigation inside this
        // WebView instead of handing it to another app.
        wvInfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用WebView加载显示url
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Turns off JavaScript, sizes the page to the screen width using its viewport and overview
     * mode, and allows pinch zoom with the on-screen zoom buttons hidden.
     */
    private void initWebView() {
        WebSettings webSettings = wvInfo.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //缩放操作
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }
}
