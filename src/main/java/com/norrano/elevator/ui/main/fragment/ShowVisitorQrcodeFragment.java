/*
 * Builds and shows a visitor pass QR code from the strings passed to newInstance and from the
 * current cell info held in local storage. initEventAndData normalizes the start time to
 * yyyyMMddHHmmss, derives the end time through getMinutes and getEWMDateTime, fills the labels,
 * picks one of three layouts, and schedules initQrCode. initQrCode composes the code string into
 * the static field code and posts a record to the server; the success callback then renders the
 * bitmaps and builds the share text codeUrl. The share button screenshots share_view into a cache
 * folder and shares it together with codeUrl, and setAd attaches the native ad depending on stored
 * preferences.
 */
package com.norrano.elevator.ui.main.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.my.AJBQrcodeEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.AESCrypt;
import com.norrano.elevator.util.FileUtils;
import com.norrano.elevator.util.MQRCode;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.alroza.blue.newblueapi.QRCodeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 展示访客二维码
 **/

public class ShowVisitorQrcodeFragment extends SimpleFragment {

    private static final String TAG = "ShowVisitorQrcodeFragment";
    @BindView(R.id.visitor_name)
    TextView visitorName;
    @BindView(R.id.visitor_phone)
    TextView visitorPhone;
    @BindView(R.id.ll_ad_container)
    LinearLayout llAdContainer;
    @BindView(R.id.tv_skip_ad)
    TextView tvSkipAd;
    @BindView(R.id.mnea_ad_express)
    MyNativeExpressAd mneaNativeExpress;
    @BindView(R.id.rl_titlebar)
    RelativeLayout rlTitlebar;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.iv_qrcode_door)
    ImageView ivQrcodeDoor;
    @BindView(R.id.door_qrcode_tips)
    TextView doorQrcodeTips;
    @BindView(R.id.iv_qrcode_dt)
    ImageView ivQrcodeDt;
    @BindView(R.id.elevator_qrcode_tips)
    TextView elevatorQrcodeTips;
    @BindView(R.id.v_name_layout)
    LinearLayout vNameLayout;
    @BindView(R.id.v_phone_layout)
    LinearLayout vPhoenLayout;

    /**
     * Static, so the value is shared by every instance and survives between them. initQrCode
     * writes it inside its delayed runnable, and postQRcodeRecord reads it both as the record
     * payload and as the content of the rendered bitmaps.
     */
    public static String code = "";

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.create_name)
    TextView createName;
    @BindView(R.id.visitor_startTime)
    TextView visitorStartTime;
    @BindView(R.id.visitor_endTime)
    TextView visitorEndTime;
    @BindView(R.id.visitor_lc)
    TextView visitorLc;
    @BindView(R.id.visitor_times)
    TextView visitorTimes;
    @BindView(R.id.visitor_room)
    TextView visitorRoom;

    /**
     * Argument keys written by newInstance and read back in initEventAndData; both sides must use
     * the same keys.
     */
    private static String START_TIME = "start_time";
    private static String FLOOR = "floor";
    private static String RFLOOR = "rfloor";
    private static String TIME = "time";
    private static String VIS_INDEX = "vis_index";
    private static String TIMES = "times";
    private static String NAME = "name";
    private static String PHONE = "phone";
    /**
     * Assigned in initEventAndData only when a current cell exists; otherwise that method returns
     * early, so initQrCode and the server calls never run.
     */
    private UserInfoBean.InfoBean.XiaoquInfoBean mInfoBean;

    /**
     * Suffix for screenshot files; takeScreenShot prefixes it with the current millisecond time so
     * that names do not collide.
     */
    private String name = "elevator_qrcode.png";
    /**
     * Stays empty until postQRcodeRecord succeeds, so sharing before then passes empty text to the
     * share call.
     */
    private String codeUrl = "";
    private static final String Url = "https://share.visitor-qr.example/ewm.php?p=";

    /**
     * @param sTime 开始时间
     * @param lc    楼层
     * @param time  可用时长
     */
    public static ShowVisitorQrcodeFragment newInstance(String lc, String rfloor, String sTime, String time, String index, String times, String name, String phone) {
        // All values are stored as strings. initEventAndData calls trim on rfloor and parses time
        // through getMinutes, so both must be non-null and time must hold a number, optionally
        // with the minute or day label.
        ShowVisitorQrcodeFragment fragment = new ShowVisitorQrcodeFragment();
        Bundle args = new Bundle();
        args.putString(START_TIME, sTime);
        args.putString(FLOOR, lc);
        args.putString(RFLOOR, rfloor);
        args.putString(TIME, time);
        args.putString(VIS_INDEX, index);
        args.putString(TIMES, times);
        args.putString(NAME, name);
        args.putString(PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_visitor_qrcode;
    }


    /**
     * Left empty; the work is done in the no-argument overload below.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(rlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                }
        ).setTitleText(getString(R.string.visitor_qrcode));
        LiteOrmHelper liteOrmHelper = new LiteOrmHelper(getContext());
        SpUtilsHelper spHelper = new SpUtilsHelper();
        // The current cell supplies the password, door data, room and user id used for the code;
        // without it a toast is shown and nothing else is set up, not even sharing or the ad.
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(liteOrmHelper, spHelper);
        if (cellInfo == null) {
            showToast(getString(R.string.user_null));
            return;
        } else {
            mInfoBean = cellInfo;
        }

        // With no arguments, only sharing, the permission request and the ad are set up below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String startTime = bundle.getString(START_TIME);
            String sTime;
            // A value shaped yyyy-MM-dd HH:mm loses its separators, leaving 12 digits, and gets
            // "00" appended as seconds, giving the 14-digit form that getEWMDateTime parses.
            if (!TextUtils.isEmpty(startTime)) {
                sTime = startTime.replace("-", "").replace(" ", "").replace(":", "");
                sTime += "00";
            } else {
                sTime = "";
            }
            if (TextUtils.isEmpty(sTime)) {
                // With no start time, the pass starts at the current minute, again with seconds
                // fixed at 00.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
                sTime = simpleDateFormat.format(new Date()) + "00";
            }
            String lc = bundle.getString(FLOOR);
            String time = bundle.getString(TIME);
            String index = bundle.getString(VIS_INDEX);
            String times = bundle.getString(TIMES);
            String rfloor = bundle.getString(RFLOOR);

            String visName = bundle.getString(NAME); //访客姓名
            String phone = bundle.getString(PHONE); //手机号码
            // The call method stays as stored unless the chosen floors differ from the room's own
            // floor list (commas turned into spaces). In that case the space-separated count
            // decides the value: "3 5" has 2 tokens and gives "01", while "3 5 7" gives "02".
            String cType = mInfoBean.getCall_method();
            rfloor = rfloor.trim();
            String roomName = cellInfo.getRlcqx();
            if (!rfloor.equals(roomName.replace(",", " "))) {
                String[] split = rfloor.split(" ");
                if (split.length <= 2) {
                    cType = "01";
                } else {
                    cType = "02";
                }
            }
            String rName = mInfoBean.getXiaoqu_name() + " " + Utils.getRoomNick(mInfoBean);
            // Must come out as a plain integer string, because the end-time step below parses it
            // with Integer.valueOf and throws otherwise.
            String min = getMinutes(time);
            if (!TextUtils.isEmpty(visName)) {
                visitorName.setText(visName);
            }
            if (!TextUtils.isEmpty(phone)) {
                visitorPhone.setText(phone);
            }
            if (!TextUtils.isEmpty(lc)) {
                visitorLc.setText(lc.trim().replace(" ", ","));
            } else {
                visitorLc.setText("");
            }
            String userName = spHelper.getTrueName();
            if (!TextUtils.isEmpty(userName)) {
                createName.setText(userName);
            }

            // "N" marks an unset index and unlimited uses, and a use count of "0" also counts as
            // unlimited. initQrCode maps "N" back to "0" for the server record.
            if (TextUtils.isEmpty(index)) {
                index = "N";
            }
            if (TextUtils.isEmpty(times) || "0".equals(times)) {
                times = "N";
            }

            visitorRoom.setText(rName);

            // Without a supplied start, the label shows the "now" text even though sTime already
            // holds the current time.
            if (!TextUtils.isEmpty(startTime)) {
                visitorStartTime.setText(getEWMDateTime(sTime, 0));
            } else {
                visitorStartTime.setText(R.string.now_time);
            }
            // The end time is the start plus min minutes, formatted as yyyy-MM-dd HH:mm:ss; an
            // empty string appears if sTime cannot be parsed.
            String eTime = getEWMDateTime(sTime, Integer.valueOf(min.trim()));
            visitorEndTime.setText(eTime);
            visitorTimes.setText("N".equals(times) ? getString(R.string.no_times) : times + getString(R.string.times));

            // initQrCode defers its work by 200 ms, so the visibility setup below always runs
            // before any code image is produced.
            initQrCode(cType, sTime, eTime, min, rfloor, index, times, visName, phone, lc, userName);

            // isHaikang is tested first, so it wins when both flags hold. Its branch and the
            // isSupportAjb branch show separate door and elevator images and hide name and phone;
            // the fallback shows the single large image instead.
            if (isHaikang()) {
                vNameLayout.setVisibility(View.GONE);
                vPhoenLayout.setVisibility(View.GONE);
                doorQrcodeTips.setVisibility(View.VISIBLE);
                elevatorQrcodeTips.setVisibility(View.VISIBLE);
                ivQrcode.setVisibility(View.GONE);
                ivQrcodeDoor.setVisibility(View.VISIBLE);
                ivQrcodeDt.setVisibility(View.VISIBLE);
            } else if (isSupportAjb()) {
                // Passes the start and end as formatted strings and the use count as an int, with
                // -1 for unlimited; a non-numeric times value makes parseInt throw here.
                getAjbQrcode(cellInfo, getEWMDateTime(sTime, 0), eTime, "N".equals(times) ? -1 : Integer.parseInt(times));
                ivQrcode.setVisibility(View.GONE);
                ivQrcodeDoor.setVisibility(View.VISIBLE);
                ivQrcodeDt.setVisibility(View.VISIBLE);
                doorQrcodeTips.setVisibility(View.VISIBLE);
                elevatorQrcodeTips.setVisibility(View.VISIBLE);
                vNameLayout.setVisibility(View.GONE);
                vPhoenLayout.setVisibility(View.GONE);
            } else {
                ivQrcode.setVisibility(View.VISIBLE);
                ivQrcodeDoor.setVisibility(View.GONE);
                ivQrcodeDt.setVisibility(View.GONE);
                doorQrcodeTips.setVisibility(View.GONE);
                elevatorQrcodeTips.setVisibility(View.GONE);
                vNameLayout.setVisibility(View.VISIBLE);
                vPhoenLayout.setVisibility(View.VISIBLE);
            }
        }
        // Registered even when no arguments were given.
        share();

        // Only asks for storage access; both the grant result and any error are ignored.
        new RxPermissions(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });

        setAd();
    }


    /**
     * The skip button only hides the ad container.
     */
    @OnClick({R.id.tv_skip_ad})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip_ad:
                closeAd();
                break;
        }
    }

    private void initQrCode(final String cType, final String sTime, final String eTime, final String min,
                            final String rfloor, final String index, final String times,
                            final String visName, final String phone, final String lc, final String userName) {
        // Posted on the title bar, so the body runs on the main thread 200 ms later; only the HTTP
        // request in postQRcodeRecord moves to the io scheduler.
        rlTitlebar.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AESCrypt crypt = new AESCrypt();
                    // The stored card password is decrypted before it goes into the code; any
                    // failure falls through to the outer catch and shows the create-failed toast.
                    String pwd = crypt.decrypt(mInfoBean.getCardPwd());
                    String dy = mInfoBean.getEwmCode().getDy();
                    String mj = mInfoBean.getEwmCode().getMj();
                    String fj = mInfoBean.getFangjian();
                    String userId = mInfoBean.getUser_id();
                    String sr = mInfoBean.getMenpai();

                        // Accounts flagged with 2 use the alternate new id as the user id inside
                        // the code.
                        if (mInfoBean.getIsNew() == 2) {
                        userId = mInfoBean.getNewid();
                    }

                    // The door image is first set to the failure picture and replaced only when
                    // building the door code succeeds. The door number is split on "-" and its
                    // first two parts are combined with a yyMMddHHmmss.SSS timestamp; any
                    // exception keeps the failure picture, and the elevator code is still built
                    // afterwards.
                    if (isHaikang()) {
                        try {
                            ivQrcodeDoor.setImageResource(R.mipmap.get_qrcode_fail);
                            String[] split = mInfoBean.getMenpai().split("-");
                            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss.SSS", Locale.getDefault());
                            String format = sdf.format(new Date());
                            String haiKangCode = QRCodeUtil.createHaiKangCode(split[0], split[1], format, "h24",
                                    "4", "0");

                            showHaikangQrcode(haiKangCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    LiteOrmHelper liteOrmHelper = new LiteOrmHelper(getContext());
                    // Three code formats: the new-control format with a numeric elevator id, the
                    // new protocol alone, or the old format followed directly by the new one in
                    // the same string.
                    boolean isNewControl = Utils.isNewControl(liteOrmHelper);
                    if (isNewControl) {
                        try {
                            String[] split = sr.split("-");
                            // Without at least two door-number parts, a toast is shown and the
                            // method returns before any record is posted.
                            if (split.length < 2) {
                                showToast(getString(R.string.get_dt_num_fail));
                                return;
                            }
                            // 两段门牌号各自转十六进制后拼接，再按十六进制解析为电梯编号
                            String codeTemp = "";
                            int codeone = Integer.parseInt(split[0]);
                            String tempone = Integer.toHexString(codeone);
                            codeTemp += tempone;
                            int codetwo = Integer.parseInt(split[1]);
                            String temp = Integer.toHexString(codetwo);
                            codeTemp += temp;
                            // Example: door number "1-10" gives hex "1" and "a", joined into "1a",
                            // which parses to 26. Non-numeric parts throw and reach the catch
                            // below.
                            int codeNum = Integer.parseInt(codeTemp, 16);
                            String s = codeNum + "";
                            code = QRCodeUtil.createNewJT_000QRcode(sTime, min, rfloor, pwd, s, mj, fj, userId, index, times);
                        } catch (Exception e) {
                            showToast(getString(R.string.get_dt_num_fail));
                            return;
                        }
                    } else {
                        boolean codeIsUseNewPro = Utils.codeIsUseNewPro(liteOrmHelper);
                        boolean onlyNewQrProtocol = Utils.isOnlyNewQrProtocol(liteOrmHelper);
                        if (codeIsUseNewPro || onlyNewQrProtocol) {
                            code = QRCodeUtil.createNewQRcode(sTime, min, rfloor, cType, pwd, dy, mj, fj, userId, index, times);
                        } else{
                            code = QRCodeUtil.produceQRCode(sTime, min.trim(), rfloor, cType, pwd, dy, mj, fj);//老版本
                            code += QRCodeUtil.createNewQRcode(sTime, min, rfloor, cType, pwd, dy, mj, fj, userId, index, times);
                        }
                    }

                    // The record is posted only for a non-empty code; the success handler of that
                    // post is what finally draws the bitmaps.
                    if (!TextUtils.isEmpty(code)) {
                        String recordIndex = index;
                        String recordTimes = times;
                        if ("N".equals(index)) {
                            recordIndex = "0";
                        }
                        if ("N".equals(times)) {
                            recordTimes = "0";
                        }
                        // The end time comes first and the start time second, matching the
                        // parameter order of postQRcodeRecord.
                        postQRcodeRecord(eTime, getEWMDateTime(sTime, 0), recordIndex, visName, phone, recordTimes, lc, userName);

                    } else {
                        showToast(getString(R.string.create_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.create_fail));
                }
            }
        }, 200);
    }

    private void postQRcodeRecord(String endTime, String startTime, String index, String visName, String phone,
                                  String times, String floor, String userName) {
        // Both the success and the error callbacks hide this dialog again.
        showProgressDialog();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // callbacks can touch views directly.
        Subscription subscribe = retrofitHelper.postQRCodeRecord(mInfoBean.getXiaoqu_id(), mInfoBean.getXiaoqu_name(), mInfoBean.getMenpai(),
                visName, phone, startTime, endTime, times + "", floor, index, userName, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                               @Override
                               public void call(HttpResponse<BaseEntity> httpResponse) {
                                   // Success needs HTTP-level ret 200, a non-null result and a
                                   // result code of 0. Only then are the 220 dp main image and the
                                   // 140 dp elevator image drawn from the same code string.
                                   if (httpResponse.getRet() == 200 && httpResponse.getResult() != null && httpResponse.getResult().getCode() == 0) {
                                       int dp = SizeUtils.dp2px(220);
                                       int dpDT = SizeUtils.dp2px(140);
                                       Bitmap qrCode = Utils.getQRCode(getActivity(), code, dp);
                                       ivQrcode.setImageBitmap(qrCode);
                                       Bitmap qrCodeDt = Utils.getQRCode(getActivity(), code, dpDT);
                                       ivQrcodeDt.setImageBitmap(qrCodeDt);
                                       // The share text is the tip, formatted with the user's real
                                       // name, followed by the base address, the cell id, ";" and
                                       // the record index (where "0" stands for unset).
                                       codeUrl = getString(R.string.share_qrcode_tips, new SpUtilsHelper().getTrueName()) + Url;
                                       codeUrl = codeUrl + mInfoBean.getXiaoqu_id() + ";";
                                       codeUrl = codeUrl + index;
                                   } else {
                                       showToast(getString(R.string.create_fail));
                                   }
                                   hideProgressDialog();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showToast(getString(R.string.create_fail));
                                throwable.printStackTrace();
                                hideProgressDialog();
                            }
                        });

        addSubscrebe(subscribe);
    }

    /**
     * Parses a 14-digit yyyyMMddHHmmss value, adds min minutes and formats the result. Example: a
     * start ending in 120000 with min 90 yields 13:30:00 on the same day. A parse failure is
     * logged and returns "".
     */
    private String getEWMDateTime(String sTime, int min) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String eTime = "";
        try {
            SimpleDateFormat sdfN = new SimpleDateFormat("yyyyMMddHHmmss");
            Long aLong = sdfN.parse(sTime).getTime();
            aLong = aLong + (min * 60L * 1000L);
            eTime = sdf.format(new Date(aLong).getTime());

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return eTime;
    }


    /**
     * 把以分钟或天表示的时长换算成分钟数
     */
    public String getMinutes(String time) {
        // A plain number passes through unchanged. With the minute label, the label is stripped
        // and trimmed. With the day label, the number of days is multiplied by 1440, so 2 days
        // gives "2880". A null time throws.
        String min = time;
        if (time.contains(getString(R.string.minute))) {
            min = time.replace(getString(R.string.minute), "").trim();
        }
        if (time.contains(getString(R.string.day))) {
            // The day label is removed but the remainder is not trimmed before parsing, so
            // surrounding spaces make valueOf throw.
            Integer aInt = Integer.valueOf(time.replace(getString(R.string.day), ""));
            min = String.valueOf(aInt * 24 * 60).trim();
        }
        return min;
    }


    public void share() {
        // The first click in any 2-second window passes. Each click empties the share folder
        // before writing a new screenshot, so only the latest image stays on disk.
        RxView.clicks(tvShare)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   com.blankj.utilcode.util.FileUtils.deleteAllInDir(new File(FileUtils.getCacheDirectory(getContext(), ""), "share"));
                                   takeScreenShot(codeUrl);
                               }
                           });
    }


    /**
     * Copies share_view's drawing cache into a new bitmap and writes it as PNG, which is lossless,
     * under the cache share folder. The file is then handed to the share chooser with cnotate as
     * text. Write or share errors are only printed.
     */
    public void takeScreenShot(String cnotate) {
        View viewById = getView().findViewById(R.id.share_view);
        viewById.setDrawingCacheEnabled(true);
        viewById.buildDrawingCache();
        Bitmap screenshot = Bitmap.createBitmap(viewById.getDrawingCache());
        if (screenshot != null) {
            try {
                String imageName;
                File baseDir = new File(FileUtils.getCacheDirectory(getContext(), ""), "share");
                com.blankj.utilcode.util.FileUtils.createOrExistsDir(baseDir);
                imageName = baseDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + name;
                File imageFile = new File(imageName);
                FileOutputStream outStream = new FileOutputStream(imageFile);
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                Utils.shareToActivityFilter(getActivity(), "image/*", cnotate, Utils.file2Uri(getContext(), imageFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a fresh database helper for each check; initEventAndData and initQrCode call this and
     * isHaikang separately.
     */
    private boolean isSupportAjb() {
        LiteOrmHelper liteOrmHelper = new LiteOrmHelper(getContext());
        return Utils.isSupportAJB(liteOrmHelper);
    }

    private boolean isHaikang() {
        LiteOrmHelper liteOrmHelper = new LiteOrmHelper(getContext());
        return Utils.isHaiKangQRCode(liteOrmHelper);
    }
    /**
     * The door number must have at least three "-" parts. The first two parts are forced to two
     * characters by padding one leading zero or truncating, for example "3-12-0101" becomes
     * "03120101". Here time is the start and stime the end of the pass.
     */
    public void getAjbQrcode(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean, String time, String stime, int index) {
        //AJB_XqNum；AJB_AppID; AJB_APPSecret
        String sr = xiaoquInfoBean.getMenpai();
        String[] split = sr.split("-");
        //安居宝长度必须是2，因此小于2时候，需要往前面补一个0
        if (split[0].length() < 2) {
            split[0] = "0" + split[0];
        } else if (split[0].length() > 2) {
            split[0] = split[0].substring(0,2);
        }
        if (split[1].length() < 2) {
            split[1] = "0" + split[1];
        } else if (split[1].length() > 2) {
            split[1] = split[1].substring(0,2);
        }
        String doorQrcode = "" + split[0] + split[1] + split[2];
        // The time check comes only after the door string is built, so a short door number throws
        // before the toast can appear.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(stime)) {
            showToast(getString(R.string.get_time_fail));
            return;
        }

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Subscription subscribe = retrofitHelper.getAJBQrcode(xiaoquInfoBean.getAJB_AppID(),xiaoquInfoBean.getAJB_XqNum()
                ,doorQrcode,time,stime,index,xiaoquInfoBean.getAJB_APPSecret())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AJBQrcodeEntity>() {
                    @Override
                    public void call(AJBQrcodeEntity ajbQrcodeEntity) {
                        // Success needs code 200 and non-null data; any other reply or an error
                        // leaves the failure picture in the door image.
                        if (ajbQrcodeEntity.getCode() == 200 && ajbQrcodeEntity.getData() != null) {
                            String doorCode = ajbQrcodeEntity.getData().getDoorCode();
                            showAjbQrcodeList(doorCode);
                        } else {
                            ivQrcodeDoor.setImageResource(R.mipmap.get_qrcode_fail);
                        }
                    }
                }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                ivQrcodeDoor.setImageResource(R.mipmap.get_qrcode_fail);
                            }
                        });

        addSubscrebe(subscribe);
    }

    private void showAjbQrcodeList(String doorCode) {
        int dp2 = SizeUtils.dp2px(120);
        // The door code is drawn at 120 dp into the door image view.
        Bitmap qrCode2 = Utils.getQRCode(getContext(), doorCode, dp2);
        ivQrcodeDoor.setImageBitmap(qrCode2);
    }

    private void showHaikangQrcode(String doorCode) {
        int dp = SizeUtils.dp2px(120);
        //海康的二维码  需要用 MQRCode
        Bitmap mBitmap = MQRCode.createQRImage(getContext(), doorCode, null);
        ivQrcodeDoor.setImageBitmap(mBitmap);
    }

    private void setAd() {
        SpUtilsHelper spHelper = new SpUtilsHelper();
        // 根据广告开关和广告位置配置决定本页是否展示广告
        if (TextUtils.isEmpty(spHelper.getShowADLocation())) {
            if (!spHelper.isShowAd()) {
                return;
            }
        } else if (!spHelper.isShowAd() || spHelper.getShowADLocation().contains("5")) {
            return;
        }
        // Adding the ad view as a lifecycle observer ties it to this fragment's lifecycle. Loading
        // waits for the view's onSizeChanged callback.
        getLifecycle().addObserver(mneaNativeExpress);
        mneaNativeExpress.setMyListener(new MyNativeExpressAd.MyListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                loadAd();
            }

            @Override
            public void onShow() {
                showAd();
            }

            @Override
            public void onClose() {
                closeAd();
            }
        });
    }

    private void loadAd() {
        mneaNativeExpress.loadAd(getActivity());
    }

    private void showAd() {
        tvSkipAd.setVisibility(View.VISIBLE);
    }

    /**
     * Used both by the skip button and by the ad's own close callback.
     */
    private void closeAd() {
        llAdContainer.setVisibility(View.GONE);
    }
}
