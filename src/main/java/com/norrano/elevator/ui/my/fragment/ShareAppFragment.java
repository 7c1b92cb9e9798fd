/*
 * Shows a share page with a title bar, an image from Utils.getShareCode built from a fixed
 * download address, and a share button. Pressing the button draws the mRlShare container into a
 * bitmap, writes it as a PNG into the app's internal cache directory, and passes the file's Uri to
 * Utils.shareToActivityFilter. The four view fields are filled in by ShareAppFragment_ViewBinding
 * and must be set before initEventAndData runs.
 */
package com.norrano.elevator.ui.my.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class ShareAppFragment extends SimpleFragment {
    RelativeLayout mRlTitlebar;
    FrameLayout mRlShare;
    ImageView mIvApk;
    TextView mTvShare;

    /**
     * The name is fixed, so each share overwrites the same cache file instead of adding new ones.
     */
    private String name = "xmt_" + ".png";

    /**
     * The arguments Bundle is empty; the screen needs no input.
     */
    public static ShareAppFragment newInstance(){
        Bundle args = new Bundle();
        ShareAppFragment fragment = new ShareAppFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_app;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected void initEventAndData() {
        // The back arrow forwards to the host activity's back handling.
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        }).setTitleText(getString(R.string.app_share));
        // Fills the image view before the first screenshot, so the captured container already
        // includes it.
        mIvApk.setImageBitmap(Utils.getShareCode(getContext(), "http://www.download.example/Mobile/Downloadapp.html"));
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures and shares on each tap, rewriting the cache file every time.
                takeScreenShot();
            }
        });
    }

    /**
     * 截图并分享
     */
    public void takeScreenShot() {
        //允许当前view加入到缓存
        mRlShare.setDrawingCacheEnabled(true);
        //生成当前view缓存
        Bitmap bitmap = mRlShare.getDrawingCache();
        // The drawing cache can be null, for example when the view has not been laid out yet; in
        // that case the tap does nothing and shows no message.
        if (null != bitmap) {
            try {
                // Uses the internal cache path, so no external-storage location is involved.
                String path = PathUtils.getInternalAppCachePath() + File.separator + name;
                File file = new File(path);
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Utils.shareToActivityFilter(getActivity(), "image/*", getString(R.string.app_name), Utils.file2Uri(getContext(), file));
            } catch (Exception e) {
                // Any exception in writing or sharing ends here and shows the same
                // write-permission message.
                ToastUtils.showLong("分享失败，请检查app写入权限");
                KLog.e(e.getMessage());
            }
        }
    }
}
