/*
 * Shows a help page in a WebView below a title bar with a back button. The no-argument
 * initEventAndData uses the bound views to set up the title bar, configure the WebView, pick the
 * page by the app language and keep followed links inside the same WebView.
 */
package com.norrano.elevator.ui.community.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;

/**
 * 用户导读
 */

public class UserGuidFragment extends SimpleFragment{

    /**
     * UserGuidFragment_ViewBinding fills these fields from the layout and its unbind sets them
     * back to null, so they hold views only while the fragment is bound.
     */
    RelativeLayout mRlTitlebar;
    WebView mWvUserGuid;

    public static UserGuidFragment newInstance() {
        Bundle args = new Bundle();
        UserGuidFragment fragment = new UserGuidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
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
                        // The back arrow hands control to the host activity's own back handling.
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.user_guide));
        WebSettings webSettings = mWvUserGuid.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDomStorageEnabled(true);
        // Calling equals on the literal means a null App.lan is safe. Exactly "en" loads the
        // English page, and any other value, null included, loads the default page.
        if ("en".equals(App.lan)){
            mWvUserGuid.loadUrl("http://www.elevator-vendor.example/mobile/operation_en.html");
        }else {
            mWvUserGuid.loadUrl("http://www.elevator-vendor.example/mobile/operation.html");
        }



        // Loading the URL in this same view and returning true keeps link clicks inside the
        // fragment instead of passing them to an outside browser.
        mWvUserGuid.setWebViewClient(
                new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                }
        );
    }

}
