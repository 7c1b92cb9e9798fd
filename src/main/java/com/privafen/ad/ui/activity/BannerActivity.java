/*
 * Demo screen that loads a banner through CJBanner into a frame layout and shows it on a separate
 * call. The isLoad flag links the two handlers: load clears it, the listener's onLoad sets it, and
 * show displays the banner only when it is set. Show then clears it again, so each successful load
 * is shown once. The banner is released in onDestroy.
 */
package com.privafen.ad.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cj.mobile.CJBanner;
import cj.mobile.listener.CJBannerListener;

import com.privafen.ad.R;
import com.privafen.ad.util.Common;

public class BannerActivity extends AppCompatActivity {
    private Context context;

    private FrameLayout flBanner;

    private boolean isLoad;

    CJBanner banner = new CJBanner();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        context = this;
        flBanner = (FrameLayout) findViewById(R.id.fl_banner);
    }
    public void load(View view){
        // Cleared first so show is refused until this request reports onLoad.
        isLoad=false;
        // Height is width divided by 3.4, truncated to int; a 1080 px wide frame asks for a 317 px
        // tall banner.
        banner.loadAd(this, Common.Banner, flBanner.getWidth(), (int) ((flBanner.getWidth()) / 3.4), new CJBannerListener() {
            @Override
            public void onShow() {
                Log.e("ly_ad","onShow");
            }
            @Override
            public void onError(String s, String s1) {
                Log.e("ly_ad","onError");
            }
            @Override
            public void onLoad() {
                Log.e("ly_ad","onLoad");
                isLoad=true;
                Toast.makeText(context,"load成功",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onClick() {
                Log.e("ly_ad","onClick");
            }
            @Override
            public void onClose() {
                Log.e("ly_ad","onClose");
            }
        });
    }
    public void show(View view){
        if (isLoad){
            isLoad=false;
            banner.showAd(flBanner);
        }else {
            Toast.makeText(this,"请先进行load,并等待load成功",Toast.LENGTH_SHORT).show();
        }
    }
    public void back(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        banner.destroy();
    }
}
