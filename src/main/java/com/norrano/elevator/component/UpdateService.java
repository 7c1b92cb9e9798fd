/*
 * Service that downloads an APK from the "URL" intent extra with the system DownloadManager and
 * installs it once that download completes. onStartCommand removes an old file at the target path,
 * registers a completion receiver, and then calls startDownload, which enqueues the request and
 * records its id in downloadId. The receiver reacts only to the broadcast carrying that id. It
 * then unregisters itself, starts the installer and stops the service.
 */
package com.norrano.elevator.component;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrano.elevator.R;

import java.io.File;

public class UpdateService extends Service {
    private BroadcastReceiver receiver;
    /**
     * Stays -1 until enqueue returns. The receiver is registered before that, so a completion
     * broadcast arriving earlier fails the id comparison and is ignored.
     */
    private long downloadId = -1;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // For a sticky service, the system passes a null intent when it restarts it, and with no
        // URL there is nothing to do.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("URL");
        String filePath = PathUtils.getExternalAppDownloadPath() + "/tikong.apk";
        File file=new File(filePath);
        if(file.exists()){
            file.delete();
        }
        // 下载完成后安装并停止服务
        releaseReceiver();
        receiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == -1 || id != downloadId) {
                    return;
                }
                releaseReceiver();
                AppUtils.installApp(filePath);
                stopSelf();
            }
        };
        registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        startDownload(url);
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        releaseReceiver();
        super.onDestroy();
    }

    private void releaseReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    private static final String TAG = "UpdateService";
    private void startDownload(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showShort(R.string.download_null);
                releaseReceiver();
                stopSelf();
                return;
            }
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(getResources().getString(R.string.app_name));
            request.setDescription(getResources().getString(R.string.new_download));
            request.setMimeType("application/vnd.android.package-archive");

            // The file name matches the one in filePath, which the receiver hands to the
            // installer.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "tikong.apk"); // 设置文件的保存的位置

            if (Build.VERSION.SDK_INT >= 11) {
                request.allowScanningByMediaScanner(); // 表示允许MediaScanner扫描到这个文件，默认不允许。
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            downloadId = downloadManager.enqueue(request);
            ToastUtils.showShort(R.string.background_download);
        } catch (Exception e) {
            e.printStackTrace();
            releaseReceiver();
            stopSelf();
        }
    }
}
