/*
 * Builds a form for issuing a visitor pass: the visitor's name and phone (typed or picked from
 * contacts), a start and end time chosen through date-then-time picker dialogs, the floors
 * allowed, and how many uses. During setup, getRoomName loads the current cell info into mInfoBean
 * and derives the default validity and picker limit from it. initView then builds floor check
 * boxes and use-count radio buttons from that same object, so getRoomName has to run first. The
 * title bar's right button runs commit, which validates input, collects the checked floors and
 * computes the duration in minutes. getVisitorIndex then asks the server for an index pair, and
 * postQRcodeRecord opens ShowVisitorQrcodeFragment with all of it. A native ad is attached at the
 * end of setup when saved settings allow it.
 */
package com.norrano.elevator.ui.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.CreateVisitorQRcordBean;
import com.norrano.elevator.model.bean.my.VisitorIndexEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VisitorQRCodeFragment extends SimpleFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    RelativeLayout mRlTitlebar;
    TextView mVisitorRoomName;
    ImageView mVisitorTxl;
    LinearLayout llAdContainer;
    /**
     * The date and time dialogs are kept in fields so their own callbacks can dismiss them and
     * read the maximum date set on them.
     */
    private DatePickerDialog dpdEnd;
    private DatePickerDialog dpdStart;
    private TimePickerDialog tpdEnd;
    private TimePickerDialog tpdStart;
    private TextView mStartDateTv;
    private TextView mEndDateTv;
    EditText mVisitorName;
    EditText mVisitorPhone;
    RadioGroup mTimesRg;
    LinearLayout mLcRg;
    MyNativeExpressAd mneaNativeExpress;
    TextView tvSkipAd;

    /**
     * Minutes added to the current time for the default end time; getRoomName replaces it with the
     * configured value, capped at 60.
     */
    private int validate = 1 * 60;
    /**
     * How many minutes past now the pickers allow; getRoomName keeps 64800 (45 days) when the
     * configured time is 0, otherwise uses the configured value.
     */
    private int maxMinute = 64800;
    /**
     * year, month and day hold the start date picked in onDateSet (month stored 1-based) and are
     * read by onTimeSet to build the start text; onDateSet always sets them before the start time
     * dialog exists.
     */
    private int year = 2018;
    private int month = 8;
    private int day = 25;
    /**
     * Current cell info set by getRoomName; initView, the pickers and the server request all read
     * it.
     */
    private UserInfoBean.InfoBean.XiaoquInfoBean mInfoBean;
    /**
     * Both buffers are rebuilt on every commit: floorBuffer gets the display floors, rFloorBuffer
     * the matching computed values, each followed by a space, and both are handed to the next
     * fragment.
     */
    private StringBuffer floorBuffer;
    private StringBuffer rFloorBuffer;
    /**
     * One bean per display floor, built in initView in the same order as check boxes 1..n; each
     * box's listener keeps its bean's checked flag in step.
     */
    private List<CreateVisitorQRcordBean> lBeanList;

    /**
     * Set by the use-count radio listener from the selected button's text.
     */
    private int times = 0;//允许通行几次，0表示无限制

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static VisitorQRCodeFragment newInstance() {
        Bundle args = new Bundle();
        VisitorQRCodeFragment fragment = new VisitorQRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visitor_qrcode;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    /**
     * Order matters here: getRoomName must set mInfoBean and validate before the end-time default
     * is computed and before initView builds controls from mInfoBean.
     */
    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setTitleText(getString(R.string.visitor_qrcode))
                .setRightBtnText(getString(R.string.post))
                .setRightBtnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commit();
                    }
                })
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });


        getRoomName();

        mStartDateTv = (TextView) getView().findViewById(R.id.start_time);
        mStartDateTv.setOnClickListener(this);
        mEndDateTv = (TextView) getView().findViewById(R.id.end_time);
        mEndDateTv.setOnClickListener(this);

        // Example: with validate 60 and a current time of 10:05, the end field shows the same day
        // at 11:05. The start field keeps its layout text, which commit treats as "now".
        long time = Calendar.getInstance().getTimeInMillis();
        time += validate * 60 * 1000;
        String validateTime = TimeUtils.millis2String(time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
        mEndDateTv.setText(validateTime);

        mVisitorTxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system phone picker; the chosen entry comes back to onActivityResult
                // under request code 1000.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 1000);
            }
        });

        // Asks for contacts permissions if missing; the picker button is wired whether or not they
        // are granted.
        if (!PermissionUtils.isGranted(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS})) {
            PermissionUtils.permission(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}).request();
        }

        initView();
        setAd();
    }

    /**
     * 提交
     */
    private void commit() {
        // Checks the phone, gathers checked floors, resolves start and end into a minute duration,
        // and only then starts the server request; each failed check shows a toast and returns
        // without a request.
        String name = mVisitorName.getText().toString().trim();
        String phone = mVisitorPhone.getText().toString().trim();

        // An empty phone is accepted; only a non-empty one must pass the mobile-number check.
        if (!TextUtils.isEmpty(phone)) {
            if (!Utils.isMobileExact(phone)) {
                showToast(getString(R.string.phone_error));
                return;
            }
        }

        // Example: checked beans with display floors "1" and "2" and computed values "5" and "6"
        // give floorBuffer "1 2 " and rFloorBuffer "5 6 ".
        if (lBeanList != null && lBeanList.size() > 0) {
            floorBuffer = new StringBuffer();
            rFloorBuffer = new StringBuffer();
            for (CreateVisitorQRcordBean bean : lBeanList) {
                if (bean.isChecked()) {
                    floorBuffer.append(bean.getFloor()).append(" ");
                    rFloorBuffer.append(bean.getComputedFloor()).append(" ");
                }
            }
            // Empty rFloorBuffer means no floor box was checked.
            if (TextUtils.isEmpty(rFloorBuffer.toString())) {
                //未选择到达楼层
                Toast.makeText(getContext(), R.string.check_arrive_lc, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            //无权限生成二维码
            Toast.makeText(getContext(), R.string.no_go_through_permission, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            String startDate = "";
            String endDate = "";
            startDate = mStartDateTv.getText().toString().trim();
            endDate = mEndDateTv.getText().toString().trim();

            // A full "yyyy-MM-dd HH:mm" value is 16 characters, so any shorter placeholder text
            // falls through to the current minute below.
            if (startDate.length() <= 12) {//不是完整的日期时间，视为未选择开始时间
                startDate = "";
            }

            if (TextUtils.isEmpty(startDate)) {
                startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(System.currentTimeMillis());
            }

            long time2Long = TimeUtils.string2Millis(startDate, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
            long time4Long = TimeUtils.string2Millis(endDate, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
            // Both times are parsed at minute precision and the difference is rounded up to whole
            // minutes. Example: start 10:00, end 11:30 gives 90.
            long time4Minutes = (long) Math.ceil((time4Long - time2Long) / 1000d / 60);

            // An end time at or before the start is rejected.
            if (time4Minutes <= 0) {
                Toast.makeText(getContext(), R.string.check_data_error, Toast.LENGTH_SHORT).show();
                return;
            }

            getVisitorIndex(startDate, "" + time4Minutes, name, phone);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.create_qrcode_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Child 0 of mLcRg is the "all floors" box and children 1..n are the floor boxes in lBeanList
     * order; both listeners rely on that index layout.
     */
    private void initView() {


        lBeanList = new ArrayList<CreateVisitorQRcordBean>();

        // The two comma lists are paired by index. Example: display "1,2,3" with computed "5,6"
        // gives the third bean a computed value of "0".
        String[] array = mInfoBean.getRlcqx().split(",");//实际显示
        String[] computedArray = mInfoBean.getLcqx().split(",");//实际计算

        for (int i = 0; i < array.length; i++) {
            CreateVisitorQRcordBean bean = new CreateVisitorQRcordBean();
            bean.setFloor(array[i]);
            bean.setChecked(true);
            if (i < computedArray.length) {
                bean.setComputedFloor(computedArray[i]);
            } else {
                bean.setComputedFloor("0");
            }
            lBeanList.add(bean);
        }

        int padding = SizeUtils.dp2px(5);

        // The master box is added before any floor box so it sits at index 0, and starts checked
        // like every floor.
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText(R.string.all_floor);
        checkBox.setPadding(padding, padding, padding, padding);
        checkBox.setButtonDrawable(R.drawable.lc_2_checkbox_style);
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);

        mLcRg.addView(checkBox);

        for (CreateVisitorQRcordBean bean : lBeanList) {
            CheckBox cb = new CheckBox(getContext());
            cb.setText(bean.getFloor());
            cb.setChecked(true);
            cb.setPadding(padding, padding, padding, padding);
            // The tag carries the bean so the shared listener code can update the right one.
            cb.setTag(bean);
            cb.setButtonDrawable(R.drawable.lc_2_checkbox_style);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a floor re-checks the master box only when every floor box is
                    // checked; unchecking any floor unchecks the master box. The master's listener
                    // is detached around each change, because otherwise it would push the new
                    // state onto every floor box.
                    int count = mLcRg.getChildCount();
                    if (count > 0) {
                        CreateVisitorQRcordBean bean = (CreateVisitorQRcordBean) buttonView.getTag();
                        bean.setChecked(isChecked);
                        if (isChecked) {
                            boolean isFull = true;

                            for (int i = 1; i < count; i++) {
                                CheckBox cb = (CheckBox) mLcRg.getChildAt(i);
                                if (!cb.isChecked()) {
                                    isFull = false;
                                    break;
                                }
                            }

                            if (isFull) {
                                CheckBox cb = (CheckBox) mLcRg.getChildAt(0);

                                cb.setOnCheckedChangeListener(null);
                                cb.setChecked(true);
                                cb.setOnCheckedChangeListener(checkedChangeListener);
                            }
                        } else {
                            CheckBox cb = (CheckBox) mLcRg.getChildAt(0);

                            cb.setOnCheckedChangeListener(null);
                            cb.setChecked(false);
                            cb.setOnCheckedChangeListener(checkedChangeListener);
                        }
                    }
                }
            });

            mLcRg.addView(cb);
        }

        //处理二维码次数
        int numberQr = mInfoBean.getQrcodenumber();
        List<String> times = new ArrayList<>();

        if (numberQr == 0) {
            times.add(getString(R.string.no_times));
            for (int i = 1; i <= 32; i++) {
                times.add(i + getString(R.string.times));
            }
        } else {
            for (int i = 1; i <= numberQr; i++) {
                times.add(i + getString(R.string.times));
            }
        }

        // The list is empty only when the configured number is negative; then 1 to 3 uses are
        // offered.
        if (times.isEmpty()) {
            times.add("1" + getString(R.string.times));
            times.add("2" + getString(R.string.times));
            times.add("3" + getString(R.string.times));
        }

        for (int i = 0; i < times.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setText(times.get(i));
            // Button ids are their list indexes. The first button starts checked, so times begins
            // as 0 for "no limit" or as 1 otherwise.
            button.setId(i);
            button.setPadding(padding, padding, padding, padding);
            button.setButtonDrawable(R.drawable.lc_2_checkbox_style);

            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The use count is parsed from the button text with the "times" suffix
                        // removed. Example: "5" plus the suffix becomes 5, while the "no limit"
                        // text maps to 0.
                        String ss = buttonView.getText().toString().replace(getString(R.string.times), "");
                        if (getString(R.string.no_times).equals(ss)) {
                            VisitorQRCodeFragment.this.times = 0;//0次无限次
                        } else {
                            VisitorQRCodeFragment.this.times = Integer.parseInt(ss);
                        }
                    }
                }
            });

            if (i == 0) {
                button.setChecked(true);
            }
            mTimesRg.addView(button);
        }

    }

    /**
     * Loads the current cell info from local storage and settings; when there is none, the screen
     * is left via back press.
     */
    public void getRoomName() {

        LiteOrmHelper mLiteOrmHelper = new LiteOrmHelper(getContext());
        com.norrano.elevator.util.SpUtilsHelper mSpUtilsHelper = new SpUtilsHelper();

        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        if (xiaoquInfoBean == null) {
            getActivity().onBackPressed();
            return;
        }

        mInfoBean = xiaoquInfoBean;

        // Examples: configured time 0 gives validate 60 and maxMinute 64800; 30 gives 30 for both;
        // 120 gives validate 60 and maxMinute 120.
        validate = xiaoquInfoBean.getQrcodetime() > 60 || xiaoquInfoBean.getQrcodetime() == 0 ? 60 : xiaoquInfoBean.getQrcodetime();// 从配置读取，最多60分钟
        maxMinute = xiaoquInfoBean.getQrcodetime() == 0 ? maxMinute : xiaoquInfoBean.getQrcodetime();

        // The header shows the cell name, a space, then the room nickname.
        String oronary = Utils.getRoomNick(xiaoquInfoBean);
        String usertype = xiaoquInfoBean.getXiaoqu_name();
        mVisitorRoomName.setText(usertype + " " + oronary);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the contacts pick from the address-book button; a cancelled pick or empty result
        // leaves the fields unchanged.
        if (requestCode == 1000) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String[] contacts = getPhoneContacts(data.getData());
                    if (contacts != null) {
                        String name = contacts[0];
                        String number = contacts[1];

                        mVisitorName.setText(name);
                        // The number is reduced to digits by formatPhoneNum before it is shown.
                        mVisitorPhone.setText(formatPhoneNum(number));
                    }
                }
            }
        }
    }

    /**
     * Reads the display name and number from the first row of the picked URI and returns them as
     * [name, number], or null when there is no row; the cursor is closed on both paths.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        // 得到ContentResolver对象
        ContentResolver cr = getContext().getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // 取得联系人名字
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            // 取得电话号码
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contact[1] = cursor.getString(numberFieldColumnIndex);
            cursor.close();

            return contact;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    private String formatPhoneNum(String string) {

        // Removes "+86" and every non-digit character. Example: "+86 123-456" becomes "123456".
        Pattern p = Pattern.compile("(\\+86)|[^0-9]");
        Matcher m = p.matcher(string);
        return m.replaceAll("");
    }


    /**
     * The start field opens a date dialog whose callbacks are this fragment's onDateSet and then
     * onTimeSet; the end field does the same through inline listeners. The skip text hides the ad.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip_ad:
                closeAd();
                break;
            case R.id.start_time:
                Calendar now = Calendar.getInstance();
                dpdStart = DatePickerDialog.newInstance(
                        VisitorQRCodeFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                // Allowed dates run from today to maxMinute minutes ahead, but only when cell info
                // was loaded. Example: maxMinute 64800 allows dates up to 45 days ahead.
                dpdStart.setMinDate(now);
                if (mInfoBean != null) {
                    now.add(Calendar.MINUTE, maxMinute);
                }
                dpdStart.setMaxDate(now);
                dpdStart.setVersion(DatePickerDialog.Version.VERSION_2);
                dpdStart.show(getActivity().getFragmentManager(), getString(R.string.date));
                break;
            case R.id.end_time:
                now = Calendar.getInstance();
                dpdEnd  = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                                Calendar now = Calendar.getInstance();

                                tpdEnd =
                                        TimePickerDialog.newInstance(
                                                new TimePickerDialog.OnTimeSetListener() {
                                                    @Override
                                                    public void onTimeSet(TimePickerDialog
                                                                                  view, int hourOfDay, int minute, int second) {
                                                        // Builds "yyyy-MM-dd HH:mm" with zero padding;
                                                        // monthOfYear is 0-based, so it gets +1. Example:
                                                        // monthOfYear 2, day 7, 9:05 gives "-03-07 09:05"
                                                        // after the year.
                                                        StringBuilder sb = new StringBuilder();
                                                        sb.append(year).append("-");
                                                        if ((monthOfYear + 1) < 10) {
                                                            sb.append(0).append((monthOfYear + 1));
                                                        } else {
                                                            sb.append((monthOfYear + 1));
                                                        }
                                                        sb.append("-");
                                                        if (dayOfMonth < 10) {
                                                            sb.append(0).append(dayOfMonth);
                                                        } else {
                                                            sb.append(dayOfMonth);
                                                        }
                                                        sb.append(" ");
                                                        if (hourOfDay < 10) {
                                                            sb.append(0).append(hourOfDay);
                                                        } else {
                                                            sb.append(hourOfDay);
                                                        }
                                                        sb.append(":");
                                                        if (minute < 10) {
                                                            sb.append(0).append(minute);
                                                        } else {
                                                            sb.append(minute);
                                                        }
                                                        mEndDateTv.setText(sb.toString());
                                                        tpdEnd.dismiss();
                                                    }
                                                },
                                                now.get(Calendar.HOUR_OF_DAY),
                                                now.get(Calendar.MINUTE),
                                                true
                                        );

                                // Two separate Timepoints are needed because the second one is
                                // moved by maxMinute for the upper bound while the first stays as
                                // the lower bound.
                                Timepoint todayTime = new Timepoint(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
                                Timepoint todayMoveTime = new Timepoint(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

                                if (year == now.get(Calendar.YEAR) && (monthOfYear) == now.get(Calendar.MONTH) && dayOfMonth == now.get(Calendar.DAY_OF_MONTH)) {
                                    tpdEnd.setMinTime(todayTime);
                                }
                                // The maximum date is read back from the date dialog, so it
                                // matches the range set when the dialog was opened.
                                Calendar maxCal = dpdEnd.getMaxDate();
                                if (year == maxCal.get(Calendar.YEAR) && (monthOfYear) == maxCal.get(Calendar.MONTH) && dayOfMonth == maxCal.get(Calendar.DAY_OF_MONTH)) {
                                    todayMoveTime.add(Timepoint.TYPE.MINUTE, maxMinute);
                                    tpdEnd.setMaxTime(todayMoveTime);
                                }

                                // The date dialog is dismissed before the time dialog is shown so
                                // only one picker is open.
                                dpdEnd.dismiss();

                                tpdEnd.show(getActivity().getFragmentManager(), getString(R.string.time));
                            }
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                dpdEnd.setMinDate(now);
                if (mInfoBean != null) {
                    now.add(Calendar.MINUTE, maxMinute);
                }
                dpdEnd.setMaxDate(now);
                dpdEnd.setVersion(DatePickerDialog.Version.VERSION_2);
                dpdEnd.show(getActivity().getFragmentManager(), getString(R.string.date));
                break;
            default:

                break;
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {


        Calendar now = Calendar.getInstance();

        tpdStart = TimePickerDialog.newInstance(
                VisitorQRCodeFragment.this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );

        this.year = year;
        // monthOfYear is 0-based, so the stored month is 1-based for display.
        this.month = monthOfYear + 1;
        this.day = dayOfMonth;

        Timepoint todayTime = new Timepoint(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        Timepoint todayMoveTime = new Timepoint(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

        if (year == now.get(Calendar.YEAR) && (monthOfYear) == now.get(Calendar.MONTH) && dayOfMonth == now.get(Calendar.DAY_OF_MONTH)) {
            tpdStart.setMinTime(todayTime);
        }
        Calendar maxCal = dpdStart.getMaxDate();
        if (year == maxCal.get(Calendar.YEAR) && (monthOfYear) == maxCal.get(Calendar.MONTH) && dayOfMonth == maxCal.get(Calendar.DAY_OF_MONTH)) {
            todayMoveTime.add(Timepoint.TYPE.MINUTE, maxMinute);
            tpdStart.setMaxTime(todayMoveTime);
        }

        dpdStart.dismiss();

        tpdStart.show(getActivity().getFragmentManager(), getString(R.string.time));

    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (month < 10) {
            sb.append(0).append(month);
        } else {
            sb.append(month);
        }
        sb.append("-");
        if (day < 10) {
            sb.append(0).append(day);
        } else {
            sb.append(day);
        }
        sb.append(" ");
        if (hourOfDay < 10) {
            sb.append(0).append(hourOfDay);
        } else {
            sb.append(hourOfDay);
        }
        sb.append(":");
        if (minute < 10) {
            sb.append(0).append(minute);
        } else {
            sb.append(minute);
        }
        mStartDateTv.setText(sb.toString());
        tpdStart.dismiss();
    }


    /**
     * Shows progress, computes the expiry as start plus duration, and requests an index for the
     * cell on the io scheduler, with the result handled on the main thread. Success needs ret 200,
     * a non-null result and code 0; every other outcome and any error shows a toast and hides
     * progress. On success, progress is hidden in postQRcodeRecord.
     */
    public void getVisitorIndex(final String visitorStartTime, final String usefullife, final String visitotName, final String visitorPhone) {

        showProgressDialog();

        // commit passes a plain number, so getMinutes returns it unchanged. Example: start "...
        // 10:00" with "90" gives "... 11:30".
        final String effectiveDate = getEWMDateTime(visitorStartTime, Integer.parseInt(getMinutes(usefullife)));

        RetrofitHelper retrofitHelper = new RetrofitHelper();

        Subscription subscription = retrofitHelper.getVisitorIndex(mInfoBean.getXiaoqu_id(), effectiveDate)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
                .subscribe(new Action1<HttpResponse<VisitorIndexEntity>>() {
                    @Override
                    public void call(HttpResponse<VisitorIndexEntity> visitorIndexEntityHttpResponse) {
                        if (visitorIndexEntityHttpResponse.getRet() == 200 && visitorIndexEntityHttpResponse.getResult() != null && visitorIndexEntityHttpResponse.getResult().getCode() == 0) {

                            int mIndex = visitorIndexEntityHttpResponse.getResult().getInfo().getIndexes();
                            int mProCircle = visitorIndexEntityHttpResponse.getResult().getInfo().getCircle();
                            // The pair is the circle digits followed directly by the index digits.
                            // Example: circle 3 and index 12 give "312".
                            String pair = "" + mProCircle + mIndex;

                            postQRcodeRecord(visitorStartTime, usefullife, visitotName, visitorPhone, pair);
                        } else {
                            showToast(getString(R.string.get_index_fail));
                            hideProgressDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(getString(R.string.get_index_fail));
                        throwable.printStackTrace();
                        hideProgressDialog();
                    }
                });

        // Registering the subscription with the base class lets it be managed together with the
        // fragment's other requests.
        addSubscrebe(subscription);
    }

    /**
     * Opens the result screen with the floor buffers from the latest commit and the current use
     * count; only the pair comes from the server response.
     */
    public void postQRcodeRecord(String mVisitorStartTime, String mUseFullLife, String visitorName, String visitorPhone, String pair) {

        hideProgressDialog();

        start(ShowVisitorQrcodeFragment.newInstance(floorBuffer.toString(), rFloorBuffer.toString(), mVisitorStartTime, mUseFullLife, pair, "" + times, visitorName, visitorPhone));
    }

    /**
     * Parses the start time, adds the minutes and formats the result. An empty start means now,
     * and a parse failure is logged and yields "". Example: "... 23:30" plus 60 gives the next day
     * at 00:30.
     */
    private String getEWMDateTime(String visitorStartDate, int useFullLife) {

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);//年月日格式
        String startTime = "";
        try {
            SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date mCurrentDate = TextUtils.isEmpty(visitorStartDate) ? new Date() : mSimpleDateFormat1.parse(visitorStartDate);
            Long dTime = mCurrentDate.getTime();
            dTime += useFullLife * 60 * 1000L;
            Date dNow = new Date(dTime);
            startTime = mSimpleDateFormat.format(dNow.getTime());
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return startTime;
    }

    /**
     * Strips a "minute" suffix, or turns a "day" count into minutes; any other string is returned
     * unchanged. Example: "2" with the day suffix gives "2880".
     */
    public String getMinutes(String usefullife) {

        String minutes = usefullife;

        if (usefullife.contains(getString(R.string.minute))) {
            minutes = minutes.replace(getString(R.string.minute), "").trim();
        }

        if (usefullife.contains(getString(R.string.day))) {
            int dayTo = Integer.valueOf(usefullife.replace(getString(R.string.day), ""));
            int hourTo = dayTo * 24;
            int minuteTo = hourTo * 60;

            minutes = String.valueOf(minuteTo).trim();
        }

        return minutes;
    }

    /**
     * Once allowed, the ad view follows the fragment lifecycle. It loads when its size is known,
     * reveals the skip text when shown, and hides the whole container on close.
     */
    private void setAd() {
        SpUtilsHelper mSpUtilsHelper = new SpUtilsHelper();
        // The ad is shown only in two cases. With no location setting, isShowAd must be true. With
        // a location setting, isShowAd must be true and the setting must not contain "4".
        if (TextUtils.isEmpty(mSpUtilsHelper.getShowADLocation())) {
            if (!mSpUtilsHelper.isShowAd()) return;
        } else {
            if (!mSpUtilsHelper.isShowAd()) return;
            if (mSpUtilsHelper.getShowADLocation().contains("4"))
                return;
        }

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
        tvSkipAd.setOnClickListener(this);
    }

    private void loadAd() {
        // Loading needs the host activity, so it is triggered only from the size callback once the
        // view is laid out.
        mneaNativeExpress.loadAd(getActivity());
    }

    private void showAd() {
        tvSkipAd.setVisibility(View.VISIBLE);
    }

    private void closeAd() {
        // Shared by the skip click in onClick and the ad's close callback; it hides the container,
        // not only the ad view.
        llAdContainer.setVisibility(View.GONE);
    }


    /**
     * Listener for the "all floors" box: it sets every floor box (children 1..n) to its own state.
     * Each floor box's listener then updates its bean and touches the master box only with this
     * listener detached, so the change does not loop back.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int count = mLcRg.getChildCount();
            for (int i = 1; i < count; i++) {
                CheckBox cb = (CheckBox) mLcRg.getChildAt(i);
                cb.setChecked(isChecked);
            }
        }
    };

}
