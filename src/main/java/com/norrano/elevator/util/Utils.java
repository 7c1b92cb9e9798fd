/*
 * Static helpers that mostly read the first user record stored through LiteOrmHelper. The central
 * path is getCurrentCellInfo. It picks the current cell (XiaoquInfoBean) from the cell id and
 * menpai kept in SpUtilsHelper, and it may overwrite that stored pair. The feature predicates,
 * isOutOfDate, currentCellElevatorInfo and getQRCode all go through it, so calling any of them can
 * change the stored selection. saveLogo and getQRCode share one cache file-name scheme for the
 * cell logo: the first writes the file and the second looks for it. The other helpers cover image
 * saving and sharing, language switching through App.lan and the resource configuration, distance,
 * notification channels, phone-number checks and device id derivation with fallbacks.
 */
package com.norrano.elevator.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Has only static methods and static final fields and no instance state, but several methods write
 * to SpUtilsHelper preferences and to the App.lan and Constants statics.
 */
public class Utils {
    public static Uri file2Uri(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match the FileProvider declared in the manifest, and the
            // file must lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            fileUri = FileProvider.getUriForFile(context, "com.norrano.elevator.fileprovider", file);
            //当Sdk版本大于等于Build.VERSION_CODES.N 时 我们使用内容提供者
        } else {
            // Below API 24 a plain file Uri is returned, with no provider involved.
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * Returns a status code for the given cell: -1 lost, 0 usable now, 1 past yxq_end, 2 today not
     * an allowed weekday, 3 outside the daily window, 4 null input or an exception, 5 frozen, 6
     * user_state other than "1". Checks run in that order: user state, loss, frozen, expiry date,
     * weekday, time of day. The first failing check decides the result.
     */
    public static int isOutOfDate(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo, LiteOrmHelper liteOrmHelper) {
        int isOutdate;
        // Null inputs give the data-error code before any other check runs.
        if (xiaoquInfo == null || liteOrmHelper == null) {
            return 4; //数据错误
        }
        try {
            String userState = xiaoquInfo.getUser_state();
            // Only the exact string "1" passes; null or any other state gives 6.
            if (!"1".equals(userState)) {
                return 6; //用户失效
            }
            if ("1".equals(xiaoquInfo.getIs_lose())) {
                return -1; //挂失
            }
            // The frozen flag is read from the cell chosen by getCurrentCellInfo, not from the
            // xiaoquInfo argument, so it reflects the current selection.
            if (Utils.isFrozenState(liteOrmHelper)) {
                return 5; //冻结
            }
            // Starts as expired; only the branch for a future end date below overwrites it.
            isOutdate = 1; //已过期
            String endTime = xiaoquInfo.getYxq_end();
            // Expiry and now are both compared at minute resolution, so yxq_end must be written in
            // the form yyyy-MM-dd HH:mm to compare correctly.
            SimpleDateFormat yesterDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            long currentDate = TimeUtils.string2Millis(TimeUtils.getNowString(yesterDateFormat), yesterDateFormat);
            long expireDate = TimeUtils.string2Millis(endTime, yesterDateFormat);
            // Times of day are parsed with only HH:mm, so each one becomes an offset on the same
            // base day and the comparison ignores the date.
            long currentTime = TimeUtils.string2Millis(TimeUtils.getNowString(dateFormat), dateFormat);
            // The daily window is widened by one minute on each side. For example, start 08:00 and
            // end 18:00 become 07:59 and 18:01, so 08:00 and 18:00 themselves pass under the
            // strict test below.
            long startTime = TimeUtils.string2Millis(xiaoquInfo.getYx_time_start(), dateFormat) - 60 * 1000;
            long endingTime = TimeUtils.string2Millis(xiaoquInfo.getYx_time_end(), dateFormat) + 60 * 1000;
            boolean weekEffect = false;
            String weeks = xiaoquInfo.getYx_week();
            Calendar calendar = Calendar.getInstance();
            // Calendar numbers the days from SUNDAY=1 to SATURDAY=7.
            int week_index = calendar.get(Calendar.DAY_OF_WEEK);
            // A now equal to the end minute counts as expired, because this test is strict.
            if (currentDate < expireDate) { //没过期
                isOutdate = 3; //不在有效时间内
                // yx_week must be exactly eight characters. Index 0 is never read, index 1 is
                // Sunday, and indexes 2 to 7 run backwards from Saturday to Monday. For example,
                // "01000001" allows Sunday and Monday only. Null, empty or any other length leaves
                // weekEffect false and yields code 2.
                if (!TextUtils.isEmpty(weeks) && weeks.length() == 8) {
                    String isEffect = "0";
                    switch (week_index) {
                        case Calendar.SUNDAY:   //周日
                            isEffect = weeks.substring(1, 2);
                            break;
                        case Calendar.MONDAY:   //周一
                            isEffect = weeks.substring(7, 8);
                            break;
                        case Calendar.TUESDAY:  //周二
                            isEffect = weeks.substring(6, 7);
                            break;
                        case Calendar.WEDNESDAY:    //周三
                            isEffect = weeks.substring(5, 6);
                            break;
                        case Calendar.THURSDAY:     //周四
                            isEffect = weeks.substring(4, 5);
                            break;
                        case Calendar.FRIDAY:       //周五
                            isEffect = weeks.substring(3, 4);
                            break;
                        case Calendar.SATURDAY:     //周六
                            isEffect = weeks.substring(2, 3);
                            break;
                    }
                    // Only the character "1" enables a day; any other character disables it.
                    weekEffect = ("1".equals(isEffect));
                } else {
                    weekEffect = false;
                }
                if (weekEffect) {
                    // Both bounds are exclusive after the one-minute widening. Inside the window
                    // gives 0, anywhere else keeps 3.
                    if ((currentTime < endingTime) && (currentTime > startTime)) {
                        isOutdate = 0;
                    } else {
                        isOutdate = 3; //不在有效时间内
                    }
                } else {
                    isOutdate = 2; //不在有效期内
                }

            } //else 过期
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from parsing or from the called helpers becomes the data-error code.
            isOutdate = 4; //数据错误
        }
        return isOutdate;
    }

    /**
     * Checks the first stored user record. It returns true only for code 0 with a token equal to
     * the one in SpUtilsHelper. Every other case returns false and, when a record exists, posts
     * one ExitMainEvent on the default EventBus. The event's what field is loginAlert, exit or
     * alertLoss. A null or empty list returns false without posting anything.
     */
    public static boolean checkLossState(LiteOrmHelper liteOrmHelper) {
        boolean canPass = false;
        List<UserInfoBean> userInfoList = liteOrmHelper.getUserInfo();
        if (userInfoList != null && userInfoList.size() > 0 && userInfoList.get(0) != null) {
            // Mapping by code: 0 with a matching token passes, and 0 with a different token posts
            // loginAlert. 1 posts exit. 4 with a different token posts loginAlert, and 4 with a
            // matching token posts alertLoss. Any other code posts exit.
            switch (userInfoList.get(0).getCode()) {
                case 0:
                    if (new SpUtilsHelper().getToken().equals(userInfoList.get(0).getInfo().getToken())) {
                        canPass = true;
                    } else {
                        ExitMainEvent exitMainEvent = new ExitMainEvent();
                        exitMainEvent.setWhat("loginAlert");
                        EventBus.getDefault().post(exitMainEvent);
                    }
                    break;
                case 1:
                    //退出
                    ExitMainEvent exitMainEvent = new ExitMainEvent();
                    exitMainEvent.setWhat("exit");
                    EventBus.getDefault().post(exitMainEvent);
                    break;
                case 4:
                    if (!userInfoList.get(0).getInfo().getToken().equals(new SpUtilsHelper().getToken())) {
                        ExitMainEvent exitMainEvent2 = new ExitMainEvent();
                        exitMainEvent2.setWhat("loginAlert");
                        EventBus.getDefault().post(exitMainEvent2);
                    } else {
                        ExitMainEvent exitMainEvent2 = new ExitMainEvent();
                        exitMainEvent2.setWhat("alertLoss");
                        EventBus.getDefault().post(exitMainEvent2);
                    }
                    //挂失
                    break;
                default:
                    //退出
                    ExitMainEvent exitMainEvent2 = new ExitMainEvent();
                    exitMainEvent2.setWhat("exit");
                    EventBus.getDefault().post(exitMainEvent2);
                    break;
            }
        }
        return canPass;
    }

    /**
     * 获取现在小区是否支持 按键设备
     *
     */
    public static boolean isSupportAJB(LiteOrmHelper liteOrmHelper) {
        // Like every feature check below, this reads the current cell through getCurrentCellInfo,
        // which may also store a new selection. No usable cell gives false. Here isAJB must be
        // exactly 1.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null && xiaoquInfo.getIsAJB() == 1)
            return true;
        return false;
    }

    /**
     * 获取现在小区是否支持 按键设备
     */
    public static boolean isSupportKeyboard(LiteOrmHelper liteOrmHelper) {
        // Reads isKeypwd and is true only when it is exactly 2.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null && xiaoquInfo.getIsKeypwd() == 2)
            return true;
        return false;
    }

    /**
     * 是否使用新协议
     *
     */
    public static boolean codeIsUseNewPro(LiteOrmHelper liteOrmHelper) {
        // True when isNew is 2 or the string isFloor is "2". Either one alone is enough, so every
        // cell with isNew 2 counts here.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            if (xiaoquInfo.getIsNew() == 2 || "2".equals(xiaoquInfo.getIsFloor()))
                return true;
        }
        return false;
    }

    public static boolean isOnlyNewQrProtocol(LiteOrmHelper liteOrmHelper) {
        // True only when isOnlyNewQrProtocol equals 1.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            return xiaoquInfo.getIsOnlyNewQrProtocol() == 1 ? true : false;
        }
        return false;
    }

    /**
     * 2--人脸
     *
     */
    public static boolean isSupportFace(LiteOrmHelper liteOrmHelper) {
        // Compares the string value, so only the exact text "2" counts.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            return "2".equals(xiaoquInfo.getIsFace());
        }
        return false;
    }

    /**
     * 不为0--人脸
     */
    public static boolean isSupportUFace(LiteOrmHelper liteOrmHelper) {
        // Any positive isUFace counts; zero or a negative value gives false.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            return xiaoquInfo.getIsUFace() > 0 ? true : false;
        }
        return false;
    }

    /**
     * 为2 --指静脉
     *
     */
    public static boolean isSupportFinger(LiteOrmHelper liteOrmHelper) {
        // Needs isFinger exactly 2. isSupportFingerF1 applies the same rule to the separate
        // isZhiwen field.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            return xiaoquInfo.getIsFinger() == 2;
        }
        return false;
    }

    /**
     * 是fp1该指纹
     *
     */
    public static boolean isSupportFingerF1(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            return xiaoquInfo.getIsZhiwen() == 2;
        }
        return false;
    }

    /**
     * 判断是否是新控制器
     */
    public static boolean isNewControl(LiteOrmHelper liteOrmHelper) {
        // The same isNew test as codeIsUseNewPro, without the isFloor alternative.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            return xiaoquInfo.getIsNew() == 2;
        }
        return false;
    }

    /**
     * 判断是否是3.0新控制器
     *
     */
    public static boolean isNewControl3_0(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            if (xiaoquInfo.getIsNew() == 2) {
                // A null or empty controlEdition counts as a match, as does any value containing
                // "V3". For example, "V3.1" passes, while "v3" and "V2" do not, since contains is
                // case-sensitive.
                if (TextUtils.isEmpty(xiaoquInfo.getControlEdition()) || xiaoquInfo.getControlEdition().contains("V3"))
                    return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是新控制器,但是版本号为空
     *
     */
    public static boolean newControlVerIsEmpty(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            // Every cell this accepts also passes isNewControl3_0, since an empty controlEdition
            // is accepted there.
            if (xiaoquInfo.getIsNew() == 2 && TextUtils.isEmpty(xiaoquInfo.getControlEdition()))
                return true;
        }
        return false;
    }

    /**
     * 是否支持语音
     */
    public static boolean isSupportCloud(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            // Needs isCloudIntercom exactly 2.
            int isCloud = xiaoquInfo.getIsCloudIntercom();
            if (2 == isCloud)
                return true;
        }
        return false;
    }

    /**
     * 是否支持蓝牙和语音梯控
     */
    public static boolean isSupportBluetooth(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            String isEnable = xiaoquInfo.getIsenables();
            // Here the string "0" enables the feature; null or any other value gives false.
            if ("0".equals(isEnable))
                return true;
        }
        return false;
    }

    /**
     * 是否支持扫码
     *
     */
    public static boolean isSupportQRCode(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            String isQRCode = xiaoquInfo.getIsqrcode();
            // The string "0" enables scanning, as in isSupportBluetooth.
            if ("0".equals(isQRCode))
                return true;
        }
        return false;
    }

    /**
     * 是否支持呼叫房间
     *
     */
    public static boolean isSupportCallRoom(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            int isRoomCall = xiaoquInfo.getRoomCall();
            // Needs roomCall exactly 1.
            if (1 == isRoomCall)
                return true;
        }
        return false;
    }

    /**
     * 是否显示呼叫房间离线状态
     *
     */
    public static boolean isShowCallRoomState(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            // Reads eleRunOpen and needs exactly 1.
            int isShowCallState = xiaoquInfo.getEleRunOpen();
            if (1 == isShowCallState)
                return true;
        }
        return false;
    }

    /**
     * 是否挂失状态
     */
    public static boolean isLossState(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            String isLoss = xiaoquInfo.getIs_lose();
            // True only for the string "0" in is_lose; null or any other value gives false.
            if ("0".equals(isLoss)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否冻结状态
     *
     */
    public static boolean isFrozenState(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            // Any nonzero frozen_state counts, positive or negative.
            return xiaoquInfo.getFrozen_state() != 0;
        }
        return false;
    }

    /**
     * 是否是海康的二维码
     */
    public static boolean isHaiKangQRCode(LiteOrmHelper liteOrmHelper) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfo != null) {
            int ishaikang = xiaoquInfo.getIshaikang();
            // Needs ishaikang exactly 1.
            return ishaikang == 1 ? true : false;
        }
        return false;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under an XMT_Photo folder in the app cache
     * directory, named by the current time in milliseconds. It shows the success toast only when
     * writing did not throw, then passes the file to addMediaStore.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        File path = FileUtils.getCacheDirectory(context, "");
        // 首先保存图片
        File appDir = new File(path, "XMT_Photo");
        if (!appDir.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // stream throws FileNotFoundException, which is only logged.
            appDir.mkdirs();
        }

        // Two saves within the same millisecond get the same name, and the second overwrites the
        // first.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();

            Toast.makeText(context, R.string.save_succ, Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here, before addMediaStore decodes the file, so the copy
            // inserted there reads a complete JPEG.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 其次把文件插入到系统图库
        addMediaStore(context, file, file.getAbsolutePath());

    }

    /**
     * Decodes the saved file back into a bitmap for insertImage, which stores a new image titled
     * with the file name. It then asks the media scanner to scan the cache path. No callback is
     * given, so the outcome is not observed.
     */
    private static void addMediaStore(Context context, File file, String absolutePath) {

        // The media store refuses a row naming the file's path (_data) for this app's target SDK,
        // and the gallery lists no file in the app's cache, so a copy goes into the pictures.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), BitmapFactory.decodeFile(absolutePath), file.getName(), null);
        MediaScannerConnection.scanFile(context, new String[]{absolutePath},
                null, null);

    }

    public static void shareToActivityFilter(final Activity activity, String title, String auto, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        ArrayList<Intent> targetIntents = new ArrayList<Intent>();
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType(title);
                ActivityInfo activityInfo = info.activityInfo;
                // Only the platform package com.android.mms gets the text without the stream.
                // Every other package, other messaging packages included, also gets the uri when
                // it is not null.
                if ("com.android.mms".equals(activityInfo.packageName)) {
                    targeted.putExtra(Intent.EXTRA_TEXT, auto);
                } else {
                    targeted.putExtra(Intent.EXTRA_TEXT, auto);
                    if (uri != null)
                        targeted.putExtra(Intent.EXTRA_STREAM, uri);
                }
                targeted.setPackage(activityInfo.packageName);
                // setClassName pins each intent to the exact queried activity rather than to any
                // activity of the package.
                targeted.setClassName(activityInfo.packageName, info.activityInfo.name);
                KLog.e("packageName=" + activityInfo.packageName + "Name=" + activityInfo.name);
                // Some packages are accepted for every activity; others only for one named
                // activity. Their other share activities are dropped.
                if ("com.android.mms".equals(activityInfo.packageName) || "com.hihonor.mms".equals(activityInfo.packageName) || activityInfo.packageName.equals("com.whatsapp") || ("jp.naver.line.android".equals(activityInfo.packageName) && "jp.naver.line.android.activity.selectchat.SelectChatActivity".equals(activityInfo.name)) ||
                        ("com.tencent.mobileqq".equals(activityInfo.packageName) && "com.tencent.mobileqq.activity.JumpActivity".equals(activityInfo.name)) || ("com.tencent.mm".equals(activityInfo.packageName) && "com.tencent.mm.ui.tools.ShareImgUI".equals(activityInfo.name)))
                    targetIntents.add(targeted);
            }
            if (!targetIntents.isEmpty()) {
                // The first kept intent becomes the chooser's main target and the rest go into
                // EXTRA_INITIAL_INTENTS. For example, three kept intents give one main entry and
                // two extra ones, and a single kept intent leaves the array empty.
                Intent chooser = Intent.createChooser(targetIntents.remove(0), activity.getString(R.string.check_share));
                if (chooser == null) return;
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooser);
            } else {
                // Reached when share activities exist but none is on the allow-list.
                ToastUtils.showShort(R.string.no_share_app);
            }
        }
    }

    /**
     * Returns the cell of the first info entry of the first stored elevator record, but only when
     * its xiaoqu_id equals that of the current cell. With no records, no current cell or a
     * different id, it returns null. Only index 0 of each list is inspected.
     */
    public static EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean currentCellElevatorInfo(LiteOrmHelper liteOrmHelper) {
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfo;
        List<EelevatorMemeberBean> eelevatorInfos = liteOrmHelper.getElevatorInfo();
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquNow = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (eelevatorInfos != null && eelevatorInfos.size() > 0 && xiaoquNow != null) {
            if (eelevatorInfos.get(0).getResult().getInfo().size() > 0 && eelevatorInfos.get(0).getResult().getInfo().get(0).getXiaoqu_info().getXiaoqu_id().equals(xiaoquNow.getXiaoqu_id())) {
                xiaoquInfo = eelevatorInfos.get(0).getResult().getInfo().get(0).getXiaoqu_info();
            } else {
                xiaoquInfo = null;
            }
        } else {
            xiaoquInfo = null;
        }
        return xiaoquInfo;
    }

    /**
     * Writes a quality-100 JPEG with the given name straight into the cache directory root, and
     * only logs errors. saveLogo uses it to create the file that getQRCode later looks for.
     */
    private static void saveImage(Context context, String name, Bitmap bmp) {
        File path = FileUtils.getCacheDirectory(context, "");
        if (!path.exists()) path.mkdirs();
        File file = new File(path, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the cell logo once. On an IO thread it derives the cache file name, giving an empty
     * name when there is no logo URL or the file already exists. On the main thread a non-empty
     * name starts a Glide load of the URL, and saveImage stores the result. The returned
     * Subscription covers only these two steps, not a Glide load that has already started.
     */
    public static Subscription saveLogo(final Context context, final UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean) {
        return Observable.just(xiaoquInfoBean).map(new Func1<UserInfoBean.InfoBean.XiaoquInfoBean, String>() {
            @Override
            public String call(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean) {
                String name = "";
                if (!TextUtils.isEmpty(xiaoquInfoBean.getLogoimage())) {
                    File cacheFilesPath = FileUtils.getCacheDirectory(App.getInstance(), "");
                    String logoUrl = xiaoquInfoBean.getLogoimage();
                    // The name is "Logo" + xiaoqu_id + the last 10 characters of the Base64 text
                    // of the URL bytes + "_.jpg". A Base64 text of 10 or fewer characters is used
                    // whole. getQRCode builds the same name, and the two must stay identical for
                    // the cached logo to be found.
                    String string = EncodeUtils.base64Encode2String(logoUrl.getBytes());
                    String iconName = "";
                    if (string.length() > 10) {
                        iconName = string.substring(string.length() - 10, string.length());
                    } else {
                        iconName = string;
                    }
                    File logoFile = new File(cacheFilesPath, "Logo" + xiaoquInfoBean.getXiaoqu_id() + iconName + "_.jpg");
                    if (com.blankj.utilcode.util.FileUtils.isFileExists(logoFile)) {
                        return name;
                    }
                    return logoFile.getName();
                }
                return name;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(final String name) {
                if (!TextUtils.isEmpty(name)) {
                    // The loaded Drawable is converted to a Bitmap and saved under the precomputed
                    // name when the conversion gives one. A failed load saves nothing and reports
                    // nothing.
                    Glide.with(context).load(xiaoquInfoBean.getLogoimage())
                            .apply(new RequestOptions())
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    Bitmap bitmap = ConvertUtils.drawable2Bitmap(resource);
                                    if (bitmap != null) {
                                        saveImage(context, name, bitmap);
                                    }
                                }

                            });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors from the map step end up here, such as a null xiaoquInfoBean reaching
                // getLogoimage, and are only logged.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Builds a QR bitmap of content at the given pixel size through MQRCode with a logo. The logo
     * is the launcher icon by default, replaced by the current cell's cached logo file once
     * saveLogo has stored it.
     */
    public static Bitmap getQRCode(Context context, String content, int size) {

        Bitmap bitmapLOGO = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher2);
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPurgeable = true;// 同时设置才会有效
        op.inSampleSize = 2;// 设置为2会将长宽压缩为原来的一半。
        // A new LiteOrmHelper is built from the passed context on each call.
        LiteOrmHelper liteOrmHelper = new LiteOrmHelper(context);
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = getCurrentCellInfo(liteOrmHelper, new SpUtilsHelper());
        if (xiaoquInfoBean != null && !TextUtils.isEmpty(xiaoquInfoBean.getLogoimage())) {
            File cacheFilesPath = FileUtils.getCacheDirectory(App.getInstance(), "");
            String logoUrl = xiaoquInfoBean.getLogoimage();
            String string = EncodeUtils.base64Encode2String(logoUrl.getBytes());
            String iconName = "";
            if (string.length() > 10) {
                iconName = string.substring(string.length() - 10, string.length());
            } else {
                iconName = string;
            }
            File logoFile = new File(cacheFilesPath, "Logo" + xiaoquInfoBean.getXiaoqu_id() + iconName + "_.jpg");
            if (com.blankj.utilcode.util.FileUtils.isFileExists(logoFile)) {
                // Only this decode uses op, so the cached logo loads at half width and height,
                // e.g. 400x400 becomes 200x200. The launcher icon keeps its full size.
                bitmapLOGO = BitmapFactory.decodeFile(logoFile.getAbsolutePath(), op);
            }
        }
        return MQRCode.createQRCodeWithLogo(content, size, bitmapLOGO);
    }

    /**
     * Always uses the launcher icon as logo, at a fixed 200 dp converted to pixels for the screen
     * density, e.g. 600 px at density 3.
     */
    public static Bitmap getShareCode(Context context, String content) {
        Bitmap bitmapLOGO = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher2);
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPurgeable = true;
        op.inSampleSize = 2;
        return MQRCode.createQRCodeWithLogo(content, SizeUtils.dp2px(200), bitmapLOGO);
    }

    private static boolean isUseCell(UserInfoBean.InfoBean.XiaoquInfoBean df) {
        // A cell is usable only when user_state is "1", "3" or "4"; null or any other state
        // excludes it from selection.
        return "1".equals(df.getUser_state()) || "3".equals(df.getUser_state()) || "4".equals(df.getUser_state());
    }

    /**
     * 获取当前小区信息
     *
     */
    public static UserInfoBean.InfoBean.XiaoquInfoBean getCurrentCellInfo(LiteOrmHelper liteOrmHelper, SpUtilsHelper spUtilsHelper) {
        // Picks the current cell from the first stored user record's cell list, keyed by the id
        // and menpai kept in SpUtilsHelper. With no stored id it takes the first usable cell and
        // stores its id and menpai. With a stored id it returns the usable cell matching both
        // values. When none matches, the fallback loop below takes the first usable cell and
        // overwrites the stored pair. It returns null with no record, no list or no usable cell.
        List<UserInfoBean> userInfoBeans = liteOrmHelper.getUserInfo();
        if (userInfoBeans != null && !userInfoBeans.isEmpty()) {
            UserInfoBean.InfoBean infoBean = userInfoBeans.get(0).getInfo();
            if (infoBean != null && infoBean.getXiaoqu_info() != null && !infoBean.getXiaoqu_info().isEmpty()) {
                List<UserInfoBean.InfoBean.XiaoquInfoBean> cellsList = infoBean.getXiaoqu_info();
                String mID = spUtilsHelper.getCellInfo();
                String menpai = spUtilsHelper.getMenpaiInfo();
                if (TextUtils.isEmpty(mID)) {
                    for (UserInfoBean.InfoBean.XiaoquInfoBean cell : cellsList) {
                        if (isUseCell(cell)) {
                            spUtilsHelper.setCellInfo(cell.getXiaoqu_id());
                            spUtilsHelper.setMenpaiInfo(cell.getMenpai());
                            return cell;
                        }
                    }
                } else {
                    for (UserInfoBean.InfoBean.XiaoquInfoBean cell : cellsList) {
                        // Both id and menpai must match, so entries of one cell with different
                        // menpai are separate selections. Each cell's xiaoqu_id and menpai must be
                        // non-null here, since equals is called on them.
                        if (cell.getXiaoqu_id().equals(mID) && cell.getMenpai().equals(menpai) && isUseCell(cell)) {
                            return cell;
                        }
                    }
                }
                // For example, stored id A with menpai 1-101 while the list now holds only cell B
                // with state "1": B is returned and its pair is stored. With no stored id and no
                // usable cell, this loop finds nothing either and null results.
                for (UserInfoBean.InfoBean.XiaoquInfoBean cell : cellsList) {
                    if (isUseCell(cell)) {
                        spUtilsHelper.setCellInfo(cell.getXiaoqu_id());
                        spUtilsHelper.setMenpaiInfo(cell.getMenpai());
                        return cell;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns whatever getXiaoqu_info gives for the first record, or null rather than an empty
     * list when nothing is stored.
     */
    public static List<UserInfoBean.InfoBean.XiaoquInfoBean> getAllCellInfo(LiteOrmHelper liteOrmHelper) {
        List<UserInfoBean> userInfoBeans = liteOrmHelper.getUserInfo();
        if (userInfoBeans != null && !userInfoBeans.isEmpty()) {
            UserInfoBean.InfoBean infoBean = userInfoBeans.get(0).getInfo();
            if (infoBean != null && infoBean.getXiaoqu_info() != null && !infoBean.getXiaoqu_info().isEmpty()) {
                List<UserInfoBean.InfoBean.XiaoquInfoBean> cellsList = infoBean.getXiaoqu_info();
                return cellsList;
            }
        }
        return null;
    }

    /**
     * 相同楼盘的去掉
     *
     */
    public static List<UserInfoBean.InfoBean.XiaoquInfoBean> getDefAllCellInfo(LiteOrmHelper liteOrmHelper) {
        // Returns the cells with distinct xiaoqu_id in first-seen order, e.g. ids A, B, A, C give
        // A, B, C. It returns null when there is only one entry or when every entry shares one id.
        List<UserInfoBean.InfoBean.XiaoquInfoBean> defCellsList = new ArrayList<>();
        List<UserInfoBean> userInfoBeans = liteOrmHelper.getUserInfo();
        if (userInfoBeans != null && !userInfoBeans.isEmpty()) {
            UserInfoBean.InfoBean infoBean = userInfoBeans.get(0).getInfo();
            if (infoBean != null && infoBean.getXiaoqu_info() != null && !infoBean.getXiaoqu_info().isEmpty()) {
                if (infoBean.getXiaoqu_info().size() == 1) {
                    return null;
                }
                List<UserInfoBean.InfoBean.XiaoquInfoBean> cellsList = infoBean.getXiaoqu_info();

                // Seeding with the first element makes the loop below skip it, since on the first
                // pass it matches itself.
                defCellsList.add(cellsList.get(0));
                for (UserInfoBean.InfoBean.XiaoquInfoBean front : cellsList) {
                    boolean equal = false;
                    for (UserInfoBean.InfoBean.XiaoquInfoBean back : defCellsList) {
                        if (front.getXiaoqu_id().equals(back.getXiaoqu_id())) {
                            equal = true;
                            break;
                        }
                    }
                    if (!equal) {
                        defCellsList.add(front);
                    }
                }
                // A single id left after deduplication also yields null, e.g. A, A, A.
                if (defCellsList.size() == 1) {
                    return null;
                }
                return defCellsList;
            }
        }
        return null;
    }

    /**
     * 获取当前登录用户
     *
     */
    public static UserInfoBean.InfoBean getBaseUserInfo(LiteOrmHelper liteOrmHelper) {
        // Returns the info of the first stored record, which may itself be null.
        List<UserInfoBean> userInfoBeans = liteOrmHelper.getUserInfo();
        if (userInfoBeans != null && !userInfoBeans.isEmpty()) {
            UserInfoBean.InfoBean infoBean = userInfoBeans.get(0).getInfo();
            return infoBean;
        }
        return null;
    }

    /**
     * Resolves a device id and delivers it upper-cased through the listener. It tries
     * getDeviceId(context) first, then ANDROID_ID, then MiitHelper asynchronously. A value is
     * unusable when empty, the text "null", or equal to the fixed string tested below. Any
     * exception delivers an empty string, and a null listener is skipped.
     */
    public static void getDeviceId(final Context context, final MiitHelper.AppIdsUpdater _listener) {
        try {
            String deviceId = getDeviceId(context);
            if (TextUtils.isEmpty(deviceId) || "null".equals(deviceId) || "0000000000000000".equals(deviceId)) {
                // The second source; its result goes through the same unusable-value test below.
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (TextUtils.isEmpty(deviceId) || "null".equals(deviceId) || "0000000000000000".equals(deviceId)) {
                // On this path the listener is called only from MiitHelper's callback, so when the
                // id arrives depends on that helper.
                new MiitHelper(new MiitHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String ids) {
                        // Upper-cased the same way as the direct path below.
                        String deviceId = ids.toUpperCase();
                        if (_listener != null) {
                            _listener.OnIdsAvalid(deviceId);
                        }
                    }
                }).getDeviceIds(context);
            } else {
                deviceId = deviceId.toUpperCase();
                if (_listener != null) {
                    _listener.OnIdsAvalid(deviceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (_listener != null) {
                _listener.OnIdsAvalid("");
            }
        }
    }

    /**
     * Matches exactly 11 digits: a three-digit prefix from the listed ranges followed by eight
     * digits. For example, 13812345678 matches, 14412345678 fails at the prefix, and any 10-digit
     * number fails on length.
     */
    private static final String REGEX_MOBILE_EXACT = "^((13[0-9])|(14[5-9])|(15[0-3,5-9])|(16[2567])|(17[0,1,2,3,5-8])|(18[0-9])|(19[0-9]))\\d{8}$";

    /**
     * 验证手机号（精确）
     */
    public static boolean isMobileExact(CharSequence input) {
        // The pattern must match the whole input, not just a part of it.
        return RegexUtils.isMatch(REGEX_MOBILE_EXACT, input);
    }

    /**
     * Builds a room display name. With mc and roomNick both empty it returns menpai. With only
     * roomNick empty it returns mc-fangjian. With only mc empty it replaces the tail of menpai.
     * With both set it returns mc-roomNick.
     */
    public static String getRoomNick(UserInfoBean.InfoBean.XiaoquInfoBean info) {
        String roomNick = "";
        if (TextUtils.isEmpty(info.getMc()) && TextUtils.isEmpty(info.getRoomNick())) {
            roomNick = info.getMenpai();
        } else if (TextUtils.isEmpty(info.getRoomNick())) {
            roomNick = info.getMc() + "-" + info.getFangjian();
        } else {
            if (TextUtils.isEmpty(info.getMc())) {
                // For example, menpai "1-2-301" with roomNick "Home" gives "1-2-Home", and
                // "A-1-2-301" keeps only the first two parts, giving "A-1-Home". A menpai of one
                // or two parts, such as "2-301", is returned unchanged and roomNick is ignored.
                String[] temp = info.getMenpai().split("-");
                if (temp.length > 2) {
                    roomNick = temp[0] + "-" + temp[1] + "-" + info.getRoomNick();
                } else {
                    roomNick = info.getMenpai();
                }
            } else {
                roomNick = info.getMc() + "-" + info.getRoomNick();
            }
        }
        return roomNick;
    }

    /**
     * 切换语言env
     *
     */
    public static void shiftLanguage(Activity activity) {
        // Toggles between Simplified Chinese and US English based on the language of the current
        // resources; any non-Chinese language switches to Chinese. It stores the new choice for
        // switchLanguage to reapply, sets App.lan ("" for Chinese, "en" for English) and recreates
        // the activity so its views load the new strings.
        Configuration config;
        if (activity.getResources().getConfiguration().locale.getLanguage().equals("zh")) { //简体中文
            Resources resources = activity.getResources();
            config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            config.locale = Locale.US;
            // The configuration object from getConfiguration is changed in place and then applied
            // through updateConfiguration.
            resources.updateConfiguration(config, dm);
            SpUtilsHelper spUtilsHelper = new SpUtilsHelper();
            spUtilsHelper.setSwitchLanguage("en"); //English
            App.lan = "en";
        } else {
            Resources resources = activity.getResources();
            config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文
            resources.updateConfiguration(config, dm);
            SpUtilsHelper spUtilsHelper = new SpUtilsHelper();
            spUtilsHelper.setSwitchLanguage("zh"); //简体中文
            App.lan = "";
        }
        // recreate comes last so the restarted activity is built with the updated configuration.
        activity.recreate();
    }

    /**
     * 切换语言设置
     *
     */
    public static void switchLanguage(Context context) {
        // First sets App.lan and the Constants agreement and privacy links from the context's
        // current locale. Then, if shiftLanguage stored a choice, it overrides the locale and
        // App.lan. The two links keep the values picked from the earlier locale.
        SpUtilsHelper spUtilsHelper = new SpUtilsHelper();
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (config.locale.getLanguage().equals("zh")) { //简体中文
            App.lan = "";
            Constants.USER_AGREE = "https://api.appvendor.example/app/terms.html";
            Constants.USER_PRIVACY = "https://api.appvendor.example/app/privacyPolicy.html";

        } else { //英文
            App.lan = "en";
            Constants.USER_AGREE = "https://api.appvendor.example/app/terms_en.html";
            Constants.USER_PRIVACY = "https://api.appvendor.example/app/privacyPolicy_en.html";
        }
        String setLan = spUtilsHelper.getSwitchLanguage();
        // With no stored choice the configuration is left untouched, so the current locale stays
        // in force.
        if (TextUtils.isEmpty(setLan)) return;
        if ("zh".equals(setLan)) {
            config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文
            App.lan = "";
        } else {
            config.locale = Locale.US; //英文
            App.lan = "en";
        }
        context.getResources().updateConfiguration(config, dm);
    }

    /**
     * Equatorial Earth radius in kilometres, so getDistance returns kilometres.
     */
    private static final double EARTH_RADIUS = 6378.137;
    /**
     * Used by rad instead of Math.PI; the two differ by about one part in a billion.
     */
    private static final double PI = 3.14159265;

    /**
     * Converts degrees to radians, e.g. 180 gives 3.14159265.
     */
    private static double rad(double d) {
        return d * PI / 180.0;
    }

    /**
     * 计算距离（公里，保留1位小数）
     *
     * @param longitude1 经度
     * @param latitude1  纬度
     * @param longitude2 经度
     * @param latitude2  纬度
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // Any coordinate exactly zero is treated as missing and yields 0, including real points on
        // the equator or the prime meridian.
        if ((longitude1 == 0) || (longitude2 == 0) || (latitude1 == 0) || (latitude2 == 0)) {
            return 0;
        }
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2); // 经度
        // The haversine formula for the central angle between the two points; multiplying by the
        // radius gives the arc length.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals, then to one. For example, 12.34567 becomes 12.3457, then
        // 12.3457 * 1000 / 100 = 123.457 rounds to 123 and divides back to 12.3.
        s = Math.round(s * 10000) / 10000.0;
        s = Math.round(s * 1000 / 100) / 10.0d;//保留1位小数
        return s;

    }

    /**
     * Create a default notification channel
     *
     */
    public static String createNotificationChannel(Context context, String channelID, String channelName) {
        // IMPORTANCE_NONE gives a channel whose notifications are not shown. NotificationChannel
        // exists only from API 26, so callers must guard against older versions.
        int importance = NotificationManager.IMPORTANCE_NONE;
        NotificationChannel channel = new NotificationChannel(channelID, channelName, importance);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        // Register the channel with the system
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
        // Returns the id passed in, ready to hand to a notification builder.
        return channelID;
    }

    /**
     * Uses getUniqueID, based on ANDROID_ID, only when both the target SDK and the running SDK
     * exceed 28; otherwise it uses the telephony device id. Dashes are stripped, e.g. a
     * 36-character UUID text becomes 32 characters. A null or empty result becomes "".
     */
    public static String getDeviceId(Context context) {
        String did = "";
        if (context.getApplicationInfo().targetSdkVersion > 28&&Build.VERSION.SDK_INT>28) {
            did = getUniqueID(context);
        } else {
            did = getTelId(context);
        }
        if (TextUtils.isEmpty(did)) {
            return "";
        } else if (did.contains("-")) {
            return did.replace("-", "");
        } else {
            return did;
        }
    }

    private static String getTelId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and can return null.
        // Without the permission it throws SecurityException, which the listener variant of
        // getDeviceId catches.
        return tm.getDeviceId();
    }

    /**
     * Derives a name-based UUID from the ANDROID_ID text, so the result stays the same for as long
     * as ANDROID_ID does. An empty id, or the one fixed value rejected below, falls back to
     * getUUID and then to a random UUID.
     */
    private static String getUniqueID(Context context) {
        final String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String result = null;
        UUID uuid = null;
        if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
            // nameUUIDFromBytes gives a version-3 UUID built from an MD5 hash of the bytes.
            uuid = UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8));
            result = uuid.toString();
        }
        if (TextUtils.isEmpty(result)) {
            result = getUUID();
        }
        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString();
        }
        return result;
    }

    /**
     * Builds a UUID whose high half comes from the hash of a 15-character text: "35" followed by
     * 13 digits, each a field length or ABI count modulo 10. For example, a MODEL of 12 characters
     * adds the digit 2. The low half comes from the hash of a serial text.
     */
    private static String getUUID() {
        // 多个型号组合获取设备ID
        String devIDStr =
                "35"
                        + Build.BOARD.length() % 10
                        + Build.BRAND.length() % 10
                        + (Build.SUPPORTED_ABIS == null ? 0 : Build.SUPPORTED_ABIS.length) % 10
                        + Build.DEVICE.length() % 10
                        + Build.DISPLAY.length() % 10
                        + Build.HOST.length() % 10
                        + Build.ID.length() % 10
                        + Build.MANUFACTURER.length() % 10
                        + Build.MODEL.length() % 10
                        + Build.PRODUCT.length() % 10
                        + Build.TAGS.length() % 10
                        + Build.TYPE.length() % 10
                        + Build.USER.length() % 10;
        String serial = "";
        UUID uuid = null;
        // On API 28 and below the hardware serial fills the low half, so the result stays the same
        // on a device. If reading it throws, such as SecurityException without permission, a
        // random text is used instead. Above API 28 the low half is always random, so each call
        // gives a different UUID.
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
                // The int hash codes are widened to long, so each half of the UUID carries at most
                // 32 bits of variation.
                uuid = new UUID(devIDStr.hashCode(), serial.hashCode());
            } catch (Exception ex) {
                serial = "serial" + UUID.randomUUID().toString();
                uuid = new UUID(devIDStr.hashCode(), serial.hashCode());
            }
        } else {
            serial = "unknown" + UUID.randomUUID().toString();
            uuid = new UUID(devIDStr.hashCode(), serial.hashCode());
        }

        return uuid.toString();
    }
}
