/*
 * Lets the user answer a visitor request, either approving it with a validity window, a use count
 * and a set of floors, or rejecting it with a reason. Setup reads the request from the fragment
 * arguments and picks the matching cell record. It then fills the use-count wheel and the room
 * list, and builds one floor checkbox per floor of the checked room. On post, approval runs
 * getIndex, then getVisitorIndex for a server index, then postAgreeOK, which builds a QR string in
 * getQRCode and sends it; rejection goes straight to postErr. A successful post of either kind
 * calls finish, which broadcasts a RefreshMessageEvent and leaves the screen, while mInfoBean,
 * roomBeans, lBeanList, times and the picked dates are state filled during setup and picking and
 * read at post time.
 */
package com.norrano.elevator.ui.my.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.widget.WheelView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.CreateVisitorQRcordBean;
import com.norrano.elevator.model.bean.my.Message2Bean;
import com.norrano.elevator.model.bean.my.MessageRoomBean;
import com.norrano.elevator.model.bean.my.ReportLossBean;
import com.norrano.elevator.model.bean.my.VisitorIndexEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.RefreshMessageEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.ui.my.adapter.MessageRoomAdapter;
import com.norrano.elevator.util.AESCrypt;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.alroza.blue.newblueapi.QRCodeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能描述：访客申请处理页
 */
public class ShowGZHVisitorFragment extends SimpleFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    RelativeLayout rlTitlebar;
    TextView agreeStartTime, agreeEndTime;
    WheelView agreeTimes;
    EditText errReasonTv;
    RadioGroup errReasonLayout;
    LinearLayout agreeLayout, disAgreeLayout, agreeTimesLayout, mLcRg;
    ListView roomList;
    /**
     * Set from the "msg_agree" argument; picks which layout is shown and whether the post button
     * runs the approval chain or postErr.
     */
    private boolean isAgree;
    private UserInfoBean.InfoBean.XiaoquInfoBean mInfoBean;
    private Message2Bean message2Bean;
    private List<MessageRoomBean> roomBeans;
    /**
     * Upper bound in minutes for how far ahead the pickers allow; the default 60 * 18 * 60 is
     * 64800 minutes, which is 45 days. Setup replaces it with the cell's qrcodetime when that is
     * non-zero.
     */
    private int maxMinute = 60 * 18 * 60;
    private TimePickerDialog tpdStart;
    private DatePickerDialog dpdStart;
    private TimePickerDialog tpdEnd;
    private DatePickerDialog dpdEnd;
    /**
     * Date chosen in the start date picker, written by onDateSet and read by onTimeSet. month is
     * stored 1-based, and the initial values apply only if onTimeSet runs before any date is set.
     */
    private int year = 2018;
    private int month = 8;
    private int day = 25;
    /**
     * Use count taken from the wheel and sent with the approval and inside the QR code; it stays 0
     * until the wheel reports a selection.
     */
    private int times = 0;
    /**
     * Built in postAgreeOK from the checked floors: floorBuffer holds the displayed floor names
     * and rFloorBuffer the computed floors, each item followed by a space.
     */
    private StringBuffer floorBuffer, rFloorBuffer;
    /**
     * One entry per floor of the currently checked room, rebuilt by initLcViews. Each floor
     * checkbox carries its entry as a tag, so toggling the box updates the entry's checked flag.
     */
    private List<CreateVisitorQRcordBean> lBeanList;


    /**
     * Listener for the "all floors" box, which is always child 0 of mLcRg, so the loop starts at 1
     * and gives every floor box the same state. Each setChecked fires that box's own listener,
     * which keeps its bean in step.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int count = mLcRg.getChildCount();
            for (int i = 1; i < count; i++) {
                CheckBox checkBox = (CheckBox) mLcRg.getChildAt(i);
                checkBox.setChecked(isChecked);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gzh_visitor_setting;
    }

    /**
     * Empty Bundle overload; all setup happens in the no-argument overload below.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected void initEventAndData() {
        Bundle bundle = getArguments();
        initTitleBar(rlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                }
        ).setRightBtnText(getString(R.string.post)).setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post button's action depends on the mode: approval first fetches an index
                // and dates, rejection posts the chosen reason directly.
                if (isAgree) {
                    getIndex();
                } else {
                    postErr();
                }
            }
        }).setTitleText(getString(R.string.subscribe_info));
        agreeStartTime.setOnClickListener(this);
        agreeEndTime.setOnClickListener(this);
        LiteOrmHelper helper = new LiteOrmHelper(getContext());
        SpUtilsHelper preferencesHelper = new SpUtilsHelper();
        // Without a current cell record the method returns here, before the arguments are read and
        // before any layout is chosen.
        UserInfoBean.InfoBean.XiaoquInfoBean infoBean = Utils.getCurrentCellInfo(helper, preferencesHelper);
        if (infoBean == null) {
            return;
        }
        mInfoBean = infoBean;

        if (bundle != null) {
            isAgree = bundle.getBoolean("msg_agree");
            Message2Bean message2Bean2 = (Message2Bean) bundle.getSerializable("msg_detail");
            message2Bean = message2Bean2;

            // Replaces mInfoBean with the cell record whose Xiaoqu_id, parsed as an int, equals
            // the message's XqId; if several match, the last one wins. A non-numeric id makes
            // parseInt throw.
            List<UserInfoBean.InfoBean.XiaoquInfoBean> daatas = Utils.getAllCellInfo(new LiteOrmHelper(getContext()));
            if (daatas == null) {
                return;
            }
            for (UserInfoBean.InfoBean.XiaoquInfoBean data : daatas) {
                if (message2Bean2.getXqId() == Integer.parseInt(data.getXiaoqu_id())) {
                    mInfoBean = data;
                }
            }

            if (isAgree) {
                // Builds the wheel items. If timeNum is 0, the list is the "no times" label
                // followed by "1" to "32", 33 entries in all; otherwise it is "1" to timeNum. The
                // "1", "2", "3" fallback is reached only when timeNum is negative, because then
                // neither loop adds anything.
                final int timeNum = mInfoBean.getQrcodenumber();
                maxMinute = mInfoBean.getQrcodetime() == 0 ? maxMinute : mInfoBean.getQrcodetime();
                List<String> item = new ArrayList<>();
                if (timeNum == 0)
                    item.add(getString(R.string.no_times));
                if (timeNum == 0)
                    for (int i = 1; i < 33; i++) {
                        item.add(i + "");
                    }
                else
                    for (int i = 1; i <= timeNum; i++) {
                        item.add(i + "");
                    }
                if (item.isEmpty()) {
                    item.add("1");
                    item.add("2");
                    item.add("3");
                }

                agreeTimes.setItems(item.toArray(new String[item.size()]), 0);
                agreeTimes.setTextColor(Color.MAGENTA);
                agreeTimes.setOnWheelListener(new WheelView.OnWheelListener() {
                    @Override
                    public void onSelected(boolean isUserScroll, int index, String item) {

                        // Maps the wheel index to a count. With timeNum 0, index 0 is the "no
                        // times" entry and gives 0, and index 4 gives 4. With timeNum 5, index 2
                        // shows "3" and gives 3.
                        if (timeNum == 0) {
                            times = index;
                        } else {
                            times = index + 1;
                        }

                    }
                });
                agreeTimes.setOffset(1);
                agreeLayout.setVisibility(View.VISIBLE);
                disAgreeLayout.setVisibility(View.GONE);
            } else {
                disAgreeLayout.setVisibility(View.VISIBLE);
                agreeLayout.setVisibility(View.GONE);
            }
            if (message2Bean2 != null) {
                // Device type 2 hides the use-count row; the times value is still sent.
                if (message2Bean2.getDeviceType() == 2) {
                    agreeTimesLayout.setVisibility(View.GONE);
                } else {
                    agreeTimesLayout.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(message2Bean2.getYy_time())) {
                    // The default end time is the requested time plus one hour, formatted back in
                    // the same pattern, so 14:30 becomes 15:30 on the same day. The start field is
                    // left untouched and falls back to "now" in getIndex.
                    long time = TimeUtils.string2Millis(message2Bean2.getYy_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
                    time = time + 60 * 60 * 1000;
                    String endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
                    agreeEndTime.setText(endDate);
                }

                // One room entry per cell record sharing the message's cell id. rLcqx takes
                // Room_number_lcqx when present, else Rlcqx, and it is later split into the
                // displayed floor list.
                roomBeans = new ArrayList<>();
                for (UserInfoBean.InfoBean.XiaoquInfoBean data : daatas) {
                    if (message2Bean2.getXqId() == Integer.parseInt(data.getXiaoqu_id())) {
                        MessageRoomBean roomBean = new MessageRoomBean();
                        roomBean.setDyId(data.getDt_id());
                        roomBean.setDt_Number(data.getDt_number());
                        if (TextUtils.isEmpty(data.getRoom_number_lcqx())) {
                            roomBean.setrLcqx(data.getRlcqx());
                        } else {
                            roomBean.setrLcqx(data.getRoom_number_lcqx());
                        }
                        roomBean.setCall_method(data.getCall_method());
                        roomBean.setLcqx(data.getLcqx());
                        roomBean.setMenpai(data.getMenpai());
                        roomBean.setRoomNick(Utils.getRoomNick(data));
                        roomBeans.add(roomBean);
                    }
                }

                // The first room is preselected so floor checkboxes appear immediately. A room
                // click in the adapter calls initLcViews to rebuild the floors for that room.
                if (roomBeans.size() > 0) {
                    roomBeans.get(0).setCheck(true);
                }
                MessageRoomAdapter roomAdapter = new MessageRoomAdapter(getContext(), roomBeans);
                roomAdapter.setRoomClickListener(this::initLcViews);
                roomList.setAdapter(roomAdapter);
            }
        }
        // Finds the first checked room and builds its floor boxes; with no checked room the floor
        // area stays empty.
        MessageRoomBean roomBean = null;
        for (MessageRoomBean b : roomBeans) {
            if (b.isCheck()) {
                roomBean = b;
                break;
            }
        }
        if (roomBean == null) {
            return;
        }
        initLcViews(roomBean);
    }

    /**
     * Clears and rebuilds lBeanList and the checkbox group for one room. rLcqx and Lcqx are split
     * on commas and paired by position, and rLcqx sets the count, so a missing Lcqx entry becomes
     * "0". For example, "1,2,3" with "10,20" gives the pairs 1/10, 2/20 and 3/0, and every floor
     * starts checked.
     */
    private void initLcViews(MessageRoomBean roomBean) {
        lBeanList = new ArrayList<>();
        mLcRg.removeAllViews();
        // Both strings must be non-null here, because split is called on them directly.
        final String[] rlcqx = roomBean.getrLcqx().split(",");
        final String[] rqlc = roomBean.getLcqx().split(",");
        for (int i = 0; i < rlcqx.length; i++) {
            CreateVisitorQRcordBean bean = new CreateVisitorQRcordBean();
            bean.setFloor(rlcqx[i]);
            bean.setChecked(true);
            if (i < rqlc.length) {
                bean.setComputedFloor(rqlc[i]);
            } else {
                bean.setComputedFloor("0");
            }
            lBeanList.add(bean);
        }
        int padding = SizeUtils.dp2px(5);

        // The "all floors" box is added first, so it sits at index 0, which both listeners rely
        // on.
        CheckBox mCheckBox = new CheckBox(getContext());
        mCheckBox.setText(R.string.all_floor);
        mCheckBox.setPadding(padding, padding, padding, padding);
        mCheckBox.setButtonDrawable(R.drawable.lc_2_checkbox_style);
        mCheckBox.setChecked(true);
        mCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        mLcRg.addView(mCheckBox);
        for (CreateVisitorQRcordBean bean : lBeanList) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(bean.getFloor());
            checkBox.setChecked(true);
            checkBox.setPadding(padding, padding, padding, padding);
            checkBox.setTag(bean);
            checkBox.setButtonDrawable(R.drawable.lc_2_checkbox_style);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Updates the tagged bean. Checking a floor ticks box 0 only when every floor
                    // box from 1 upward is checked, and unchecking one always clears box 0. Box
                    // 0's listener is detached during that change so that it doesn't reset every
                    // floor box.
                    int count = mLcRg.getChildCount();
                    if (count > 0) {
                        CreateVisitorQRcordBean bean = (CreateVisitorQRcordBean) buttonView.getTag();
                        bean.setChecked(isChecked);
                        if (isChecked) {
                            boolean isEqualAll = true;
                            for (int i = 1; i < count; i++) {
                                CheckBox checkBox = (CheckBox) mLcRg.getChildAt(i);
                                if (!checkBox.isChecked()) {
                                    isEqualAll = false;
                                    break;
                                }
                            }
                            if (isEqualAll) {
                                CheckBox checkBox0 = (CheckBox) mLcRg.getChildAt(0);
                                checkBox0.setOnCheckedChangeListener(null);
                                checkBox0.setChecked(true);
                                checkBox0.setOnCheckedChangeListener(checkedChangeListener);
                            }
                        } else {
                            CheckBox checkBox0 = (CheckBox) mLcRg.getChildAt(0);
                            checkBox0.setOnCheckedChangeListener(null);
                            checkBox0.setChecked(false);
                            checkBox0.setOnCheckedChangeListener(checkedChangeListener);
                        }
                    }
                }
            });
            mLcRg.addView(checkBox);
        }
    }

    /**
     * Takes the reason from the selected radio button; err_4 uses the free text field instead, and
     * no selection leaves an empty reason. The request sends empty strings for the approval-only
     * fields, and its last argument is 1 only for message type "3".
     */
    private void postErr() {
        String errReason = "";
        switch (errReasonLayout.getCheckedRadioButtonId()) {
            case R.id.err_1:
                errReason = ((RadioButton) getView().findViewById(R.id.err_1)).getText().toString();
                break;
            case R.id.err_2:
                errReason = ((RadioButton) getView().findViewById(R.id.err_2)).getText().toString();
                break;
            case R.id.err_3:
                errReason = ((RadioButton) getView().findViewById(R.id.err_3)).getText().toString();
                break;
            case R.id.err_4:
                errReason = errReasonTv.getText().toString();
                break;
        }
        if (message2Bean == null) {
            showToast(getString(R.string.post_fail));
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        addSubscrebe(retrofitHelper.postAgreeOk(
                message2Bean.getPrimary_id(),
                "",
                "",
                "",
                "",
                "",
                "",
                isAgree ? "1" : "2",
                errReason,
                "",
                "",
                "",
                "3".equals(message2Bean.getMessage_type()) ? 1 : 0
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<HttpResponse<ReportLossBean>>() {
                              @Override
                              public void call(HttpResponse<ReportLossBean> reportLossBeanHttpResponse) {
                                  // Success requires HTTP-style ret 200, a result, and result code
                                  // 0; anything else keeps the user on the screen with a failure
                                  // toast.
                                  if (reportLossBeanHttpResponse.getRet() == 200 &&
                                          reportLossBeanHttpResponse.getResult() != null &&
                                          reportLossBeanHttpResponse.getResult().getCode() == 0) {
                                      hideProgressDialog();
                                      finish(false);
                                  } else {
                                      showToast(getString(R.string.post_fail));
                                      hideProgressDialog();
                                  }
                              }
                          }, new Action1<Throwable>() {
                              @Override
                              public void call(Throwable throwable) {
                                  showToast(getString(R.string.post_fail));
                                  throwable.printStackTrace();
                                  hideProgressDialog();
                              }
                          }
                ));
    }

    /**
     * Broadcasts a refresh with refreshPos 1 after approval and 0 after rejection, then goes back.
     * The activity check covers a response that arrives after the fragment has detached.
     */
    private void finish(boolean agreed) {
        RefreshMessageEvent event = new RefreshMessageEvent();
        event.setTag(_TAG);
        event.setWhat("refresh_message");
        event.setRefreshPos(agreed ? 1 : 0);
        EventBus.getDefault().post(event);
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Validates the window and derives its length in whole minutes. Start text of 10 characters or
     * fewer counts as unset and becomes the current time. The duration is rounded up, so 10:00 to
     * 11:30 gives 5,400,000 ms, which is 90 minutes. A result of zero or less shows a data error,
     * and any parse exception shows a QR failure toast.
     */
    private void getIndex() {
        try {
            String startTime = agreeStartTime.getText().toString().trim();
            if (startTime.length() <= 10) {
                startTime = "";
            }
            if (TextUtils.isEmpty(startTime)) {
                startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date().getTime());
            }
            final String endTime = agreeEndTime.getText().toString().trim();
            String dateFormat = "yyyy-MM-dd HH:mm";
            long timeS = TimeUtils.string2Millis(startTime, new SimpleDateFormat(dateFormat, Locale.CHINA));
            long timeE = TimeUtils.string2Millis(endTime, new SimpleDateFormat(dateFormat, Locale.CHINA));
            long duration = (timeE - timeS);
            double durationD = (double) duration;
            duration = (long) Math.ceil(durationD / 1000 / 60);
            if (duration <= 0) {
                Toast.makeText(getContext(), R.string.check_data_error, Toast.LENGTH_SHORT).show();
                return;
            }
            getVisitorIndex(startTime, endTime, duration + "");
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.create_qrcode_fail, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Shows the progress dialog, which stays up through postAgreeOK; each exit path there hides
     * it. The index is requested for the current cell id and the end time.
     */
    public void getVisitorIndex(final String startTime, final String endTime, final String duration) {
        showProgressDialog();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        addSubscrebe(retrofitHelper.getVisitorIndex(mInfoBean.getXiaoqu_id(), endTime).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<HttpResponse<VisitorIndexEntity>>() {
                              @Override
                              public void call(HttpResponse<VisitorIndexEntity> rIndexEntityHttpResponse) {
                                  if (rIndexEntityHttpResponse.getRet() == 200 &&
                                          rIndexEntityHttpResponse.getResult() != null &&
                                          rIndexEntityHttpResponse.getResult().getCode() == 0) {
                                      // The index string is circle followed by indexes as decimal
                                      // text, so circle 2 with indexes 15 gives "215". Both times
                                      // gain ":00" seconds before they are posted.
                                      final int info = rIndexEntityHttpResponse.getResult().getInfo().getIndexes();
                                      final int circle = rIndexEntityHttpResponse.getResult().getInfo().getCircle();
                                      final String sTime = startTime + ":00";
                                      final String eTime = endTime + ":00";
                                      postAgreeOK(sTime, eTime, duration, circle + "" + info);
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
                          }
                ));
    }

    //同意
    private void postAgreeOK(String startTime, String endTime, String duration, String indexStr) {
        // The guards need a room list, the message, and a checked room; each failure hides the
        // dialog, because getVisitorIndex left it open.
        if (roomBeans == null || roomBeans.isEmpty()) {
            showToast(getString(R.string.post_fail));
            hideProgressDialog();
            return;
        }
        if (message2Bean == null) {
            showToast(getString(R.string.post_fail));
            hideProgressDialog();
            return;
        }
        MessageRoomBean roomBean = null;
        for (MessageRoomBean b : roomBeans) {
            if (b.isCheck()) {
                roomBean = b;
                break;
            }
        }
        if (roomBean == null) {
            showToast(getString(R.string.post_fail));
            hideProgressDialog();
            return;
        }
        // Collects the checked floors, so floors 3 and 5 give "3 5 ". If no floor is checked,
        // rFloorBuffer stays empty and the user is asked to pick one. An empty floor list means
        // the room has no floor permissions.
        if (lBeanList != null && lBeanList.size() > 0) {
            floorBuffer = new StringBuffer();
            rFloorBuffer = new StringBuffer();
            for (CreateVisitorQRcordBean c : lBeanList) {
                if (c.isChecked()) {
                    floorBuffer.append(c.getFloor()).append(" ");
                    rFloorBuffer.append(c.getComputedFloor()).append(" ");
                }
            }
            if (TextUtils.isEmpty(rFloorBuffer.toString())) {
                Toast.makeText(getContext(), R.string.check_arrive_lc, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
                return;
            }
        } else {
            Toast.makeText(getContext(), R.string.no_go_through_permission, Toast.LENGTH_SHORT).show();
            hideProgressDialog();
            return;
        }
        //获取多户信息
        List<UserInfoBean.InfoBean.XiaoquInfoBean> daatas = Utils.getAllCellInfo(new LiteOrmHelper(getContext()));
        if (daatas == null) {
            hideProgressDialog();
            return;
        }
        // Narrows mInfoBean to the record matching both the cell id and the selected room's
        // Menpai, so the QR code uses that house's data.
        for (UserInfoBean.InfoBean.XiaoquInfoBean data : daatas) {
            if (mInfoBean.getXiaoqu_id().equals(data.getXiaoqu_id())) {
                if (roomBean.getMenpai().equals(data.getMenpai())) {
                    mInfoBean = data;
                }
            }
        }
        // A blank call method defaults to "01".
        String protocolType = roomBean.getCall_method();
        if (TextUtils.isEmpty(protocolType)) {
            protocolType = "01";
        }
        // 判断层数是否大于两层, 若不是则呼叫方式默认01
        if (rFloorBuffer.toString().split(" ").length <= 2) {
            protocolType = "01";
        }
        //获取二维码
        String qrCodeStr = getQRCode(startTime, duration, rFloorBuffer.toString(), indexStr, protocolType);
        // getQRCode returns "" after showing its own toast on failure, so this exit only hides the
        // dialog.
        if (TextUtils.isEmpty(qrCodeStr)) {
            hideProgressDialog();
            return;
        }

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        // Sends the approval with room, times, displayed floors, use count, index and the QR
        // string; state is "1" because this path runs only when isAgree is true.
        addSubscrebe(retrofitHelper.postAgreeOk(
                message2Bean.getPrimary_id(),
                roomBean.getMenpai(),
                startTime,
                endTime,
                floorBuffer.toString(),
                roomBean.getDt_Number(),
                roomBean.getDyId(),
                isAgree ? "1" : "2",
                "",
                times + "",
                indexStr,
                qrCodeStr,
                "3".equals(message2Bean.getMessage_type()) ? 1 : 0
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<HttpResponse<ReportLossBean>>() {
                              @Override
                              public void call(HttpResponse<ReportLossBean> reportLossBeanHttpResponse) {
                                  if (reportLossBeanHttpResponse.getRet() == 200 && reportLossBeanHttpResponse.getResult() !=
                                          null && reportLossBeanHttpResponse.getResult().getCode() == 0) {
                                      hideProgressDialog();
                                      finish(true);
                                  } else {
                                      showToast(getString(R.string.post_fail));
                                      hideProgressDialog();
                                  }
                              }
                          }, new Action1<Throwable>() {
                              @Override
                              public void call(Throwable throwable) {
                                  showToast(getString(R.string.post_fail));
                                  throwable.printStackTrace();
                                  hideProgressDialog();
                              }
                          }
                ));
    }


    /**
     * 生成二维码
     */
    private String getQRCode(String sDate, String deadline, String
            allFloors, String indirectIndex, String callMethod) {
        String qrcodeStr = "";
        try {
            String timedatestr = "";
            if (!TextUtils.isEmpty(sDate)) {
                timedatestr = sDate.replace("-", "")
                        .replace(" ", "").replace(":", "");
            }
            String passwordqr = new AESCrypt().decrypt(mInfoBean.getCardPwd());
            String dyId = mInfoBean.getEwmCode().getDy();
            String mjId = mInfoBean.getEwmCode().getMj();
            String fanhao = mInfoBean.getFangjian();
            String idselfstr = mInfoBean.getUser_id();

            if (mInfoBean.getIsNew() == 2) {
                idselfstr = mInfoBean.getNewid();
            }
            LiteOrmHelper liteOrmHelper = new LiteOrmHelper(getContext());
            if (Utils.isNewControl(liteOrmHelper)) {
                try {
                    // Menpai must have at least two "-" parts. Each part is parsed as decimal,
                    // turned into hex text, and the two are joined and read back as hex. So "1-2"
                    // gives "12", which is 18, and "10-3" gives "a3", which is 163. Any parse
                    // error shows the same toast and returns "".
                    String[] menpai = mInfoBean.getMenpai().split("-");
                    if (menpai.length < 2) {
                        showToast(getString(R.string.get_dt_num_fail));
                        return "";
                    }
                    String disid = Integer.toHexString(Integer.parseInt(menpai[0]));
                    String dtId = Integer.toHexString(Integer.parseInt(menpai[1]));
                    qrcodeStr = QRCodeUtil.createNewJT_000QRcodeMain(timedatestr,
                            deadline, allFloors, passwordqr,
                            (Integer.parseInt(disid + dtId, 16)) + "", mjId,
                            fanhao, idselfstr, indirectIndex, times + "");
                } catch (Exception e) {
                    showToast(getString(R.string.get_dt_num_fail));
                    return "";
                }
            } else if (Utils.isHaiKangQRCode(liteOrmHelper)) {
                try {
                    String[] menpai = mInfoBean.getMenpai().split("-");
                    // This branch prefixes a code built from the first two Menpai parts and a
                    // timestamp to the standard QR string. If that throws, for example when Menpai
                    // has fewer than two parts, the standard string is used alone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss.SSS", Locale.getDefault());
                    String nowTime = sdf.format(new Date());
                    String s = QRCodeUtil.createHaiKangCode(menpai[0], menpai[1], nowTime, "m30", "4", "0");
                    String qrCode = QRCodeUtil.createNewQRcode(timedatestr,
                            deadline, allFloors, callMethod,
                            passwordqr, dyId, mjId,
                            fanhao, idselfstr, indirectIndex, times + "");
                    qrcodeStr = s + qrCode;
                } catch (Exception e) {
                    qrcodeStr = QRCodeUtil.createNewQRcode(timedatestr,
                            deadline, allFloors, callMethod,
                            passwordqr, dyId, mjId,
                            fanhao, idselfstr, indirectIndex, times + "");
                    e.printStackTrace();
                }
            } else {
                // When neither newer-protocol check holds, the old-format code and the new-format
                // code are concatenated; otherwise only the new-format code is produced.
                boolean isNewCode = Utils.codeIsUseNewPro(liteOrmHelper);
                if (!isNewCode && !Utils.isOnlyNewQrProtocol(liteOrmHelper)) {
                    qrcodeStr = (qrcodeStr + QRCodeUtil.produceQRCode
                            (timedatestr, deadline, allFloors, callMethod,
                                    passwordqr, dyId, mjId, fanhao));
                    qrcodeStr = (qrcodeStr + QRCodeUtil.createNewQRcode(timedatestr,
                            deadline, allFloors, callMethod,
                            passwordqr, dyId, mjId, fanhao, idselfstr, indirectIndex, times + ""));
                } else {
                    qrcodeStr =
                            QRCodeUtil.createNewQRcode(timedatestr,
                                    deadline, allFloors, callMethod, passwordqr, dyId, mjId,
                                    fanhao, idselfstr, indirectIndex, times + "");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.not_create_qrcode));
        }
        return qrcodeStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_start_time:
                // The start date range runs from today to now plus maxMinute minutes, which is 45
                // days ahead by default. Picking a date continues in onDateSet.
                Calendar calendar = Calendar.getInstance();
                dpdStart = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dpdStart.setMinDate(calendar);
                calendar.add(Calendar.MINUTE, maxMinute);
                dpdStart.setMaxDate(calendar);
                dpdStart.setVersion(DatePickerDialog.Version.VERSION_2);
                dpdStart.show(getActivity().getFragmentManager(), getString(R.string.date));
                break;
            case R.id.agree_end_time:
                Calendar scalendar = Calendar.getInstance();
                // The end time uses a chained date-then-time picker with the same date range as
                // the start picker. Its result goes straight into agreeEndTime instead of the
                // shared year, month and day fields.
                dpdEnd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        tpdEnd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                // Builds a zero-padded "yyyy-MM-dd HH:mm" string, the pattern
                                // getIndex parses. monthOfYear is zero-based, hence the +1.
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(year).append("-");
                                if (monthOfYear + 1 < 10) {
                                    stringBuilder.append(0).append(monthOfYear + 1);
                                } else {
                                    stringBuilder.append(monthOfYear + 1);
                                }
                                stringBuilder.append("-");
                                if (dayOfMonth < 10) {
                                    stringBuilder.append(0).append(dayOfMonth);
                                } else {
                                    stringBuilder.append(dayOfMonth);
                                }
                                stringBuilder.append(" ");
                                if (hourOfDay < 10) {
                                    stringBuilder.append(0).append(hourOfDay);
                                } else {
                                    stringBuilder.append(hourOfDay);
                                }
                                stringBuilder.append(":");
                                if (minute < 10) {
                                    stringBuilder.append(0).append(minute);
                                } else {
                                    stringBuilder.append(minute);
                                }
                                agreeEndTime.setText(stringBuilder.toString());
                                tpdEnd.dismiss();
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                        // Both bounds start at the current time of day. The minimum applies only
                        // when today is picked, and the maximum only when the last allowed day is
                        // picked, where it is shifted by maxMinute through Timepoint.add.
                        Timepoint minimumTime = new Timepoint(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        Timepoint maximumTime = new Timepoint(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        if (year == calendar.get(Calendar.YEAR) &&
                                monthOfYear == calendar.get(Calendar.MONTH) &&
                                dayOfMonth == calendar.get(Calendar.DAY_OF_MONTH)) {
                            tpdEnd.setMinTime(minimumTime);
                        }
                        Calendar latestCalendar = dpdEnd.getMaxDate();
                        if (year == latestCalendar.get(Calendar.YEAR) &&
                                monthOfYear == latestCalendar.get(Calendar.MONTH) &&
                                dayOfMonth == latestCalendar.get(Calendar.DAY_OF_MONTH)) {
                            maximumTime.add(Timepoint.TYPE.MINUTE, maxMinute);
                            tpdEnd.setMaxTime(maximumTime);
                        }
                        dpdEnd.dismiss();
                        tpdEnd.show(getActivity().getFragmentManager(), getString(R.string.time));
                    }
                }, scalendar.get(Calendar.YEAR), scalendar.get(Calendar.MONTH), scalendar.get(Calendar.DAY_OF_MONTH));
                dpdEnd.setMinDate(scalendar);
                scalendar.add(Calendar.MINUTE, maxMinute);
                dpdEnd.setMaxDate(scalendar);
                dpdEnd.setVersion(DatePickerDialog.Version.VERSION_2);
                dpdEnd.show(getActivity().getFragmentManager(), getString(R.string.date));
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        tpdStart = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        this.year = year;
        month = monthOfYear + 1;
        day = dayOfMonth;
        Timepoint minimumTime = new Timepoint(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        Timepoint maximumTime = new Timepoint(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        if (year == calendar.get(Calendar.YEAR) &&
                monthOfYear == calendar.get(Calendar.MONTH) &&
                dayOfMonth == calendar.get(Calendar.DAY_OF_MONTH)) {
            tpdStart.setMinTime(minimumTime);
        }
        Calendar latestCalendar = dpdStart.getMaxDate();
        if (year == latestCalendar.get(Calendar.YEAR) &&
                monthOfYear == latestCalendar.get(Calendar.MONTH) &&
                dayOfMonth == latestCalendar.get(Calendar.DAY_OF_MONTH)) {
            maximumTime.add(Timepoint.TYPE.MINUTE, maxMinute);
            tpdStart.setMaxTime(maximumTime);
        }
        dpdStart.dismiss();
        tpdStart.show(getActivity().getFragmentManager(), getString(R.string.time));
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year).append("-");
        if (month < 10) {
            stringBuilder.append(0).append(month);
        } else {
            stringBuilder.append(month);
        }
        stringBuilder.append("-");
        if (day < 10) {
            stringBuilder.append(0).append(day);
        } else {
            stringBuilder.append(day);
        }
        stringBuilder.append(" ");
        if (hourOfDay < 10) {
            stringBuilder.append(0).append(hourOfDay);
        } else {
            stringBuilder.append(hourOfDay);
        }
        stringBuilder.append(":");
        if (minute < 10) {
            stringBuilder.append(0).append(minute);
        } else {
            stringBuilder.append(minute);
        }
        agreeStartTime.setText(stringBuilder.toString());
        tpdStart.dismiss();
    }
}
