/*
 * Shows the detail screen for one push notification, filling a title, time and body text view plus
 * a title-bar heading. initEventAndData first reads the push library's standard notification
 * extras from the launching intent. If a custom JSON payload is present, its fields replace those
 * values; otherwise plain "title", "time", "content" and "type" extras are used. The title bar's
 * back image closes the screen, and onDestroy passes the activity to the App instance's
 * removeActivity.
 */
package com.norrano.elevator.jipush;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleActivity;
import com.norrano.elevator.util.TitleBuilder;
import com.norrano.elevator.util.Utils;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示推送通知详情
 */
public class TestActivity extends SimpleActivity {

    private RelativeLayout mRlTitlebar;
    private String title;
    private String content;
    private String text;
    /**
     * Starts as an empty string, so the heading check falls back to the detail heading when no
     * source sets a type.
     */
    private String type = "";
    protected String _TAG;
    private String time;

    /**
     * 切换到应用设置的语言
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after super.attachBaseContext because the activity's context is only usable once
        // its base context is attached.
        Utils.switchLanguage(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jpush_notice;
    }

    @Override
    protected void initEventAndData() {
        mRlTitlebar = findViewById(R.id.rl_titlebar);
        TextView tv_push_title = findViewById(R.id.tv_push_title);
        TextView tv_push_time = findViewById(R.id.tv_push_time);
        TextView tv_push_content = findViewById(R.id.tv_push_content);
        // This first pass stores the push library's raw custom payload in text, and text decides
        // which source is used below.
        if (getIntent() != null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                title = extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                content = extras.getString("cn.jpush.android.ALERT");
                text = extras.getString("cn.jpush.android.EXTRA");
            }
        }

        try {
            // Without a payload, these plain keys overwrite the title and content read above;
            // Bundle.getString returns null for any key that is absent.
            if (text == null) {
                final Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    title = extras.getString("title");
                    time = extras.getString("time");
                    content = extras.getString("content");
                    type = extras.getString("type");
                }
            } else {
                // getString throws JSONException on any missing key, which stops the remaining
                // assignments. For example, a payload without "Time" shows its Title, keeps the
                // pushed alert as content, and leaves time null and type empty.
                JSONObject jomsg = new JSONObject(text);
                title = jomsg.getString("Title");
                time = jomsg.getString("Time");
                content = jomsg.getString("Note");
                type = jomsg.getString("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        KLog.e("type=" + type);
        // Only type "n" gets the notice heading; any other value, null or empty gets the
        // info-detail heading.
        String titlestr = "n".equals(type) ? getResources().getString(R.string.notice_) : getResources().getString(R.string.info_detail);
        iniViews(titlestr);
        tv_push_title.setText(title);
        tv_push_time.setText(time);
        tv_push_content.setText(content);
    }


    /**
     * Needs mRlTitlebar, so it must be called after initEventAndData has found that view.
     */
    public void iniViews(String tilestr) {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitleText(tilestr);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.5f).init();
    }

    @Override
    public void showMyToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    protected TitleBuilder initTitleBar(View view) {
        return new TitleBuilder(view);
    }

    @Override
    protected void setToolBar(Toolbar toolbar, String title) {
        // 修改标题
        toolbar.setTitle(title);
        // 替换ToolBar
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // 设置图标
        toolbar.setNavigationIcon(R.mipmap.icon_dingbu_back);
        // 设置导航栏图标的监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the fragmentation library's back handling rather than calling
                // finish directly, as the title-bar button does.
                onBackPressedSupport();
            }
        });
    }
}
