/*
 * Lets the user pick the floors and the number of uses for a visitor QR code, then posts that
 * record for the current residential cell. initEventAndData sets up the title bar, whose right
 * button calls commit, and then loads the cell into mInfoBean. It requests contacts permission,
 * builds the floor checkboxes and the times radio buttons from mInfoBean, and sets up the ad.
 * Checkbox listeners keep the CreateVisitorQRcordBean list and the times field up to date. commit
 * turns the checked beans into floorBuffer, and postQRcodeRecord sends floorBuffer with times and
 * shows the result in okAlert, which the back button closes first.
 */
package com.norrano.elevator.ui.main.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.CreateVisitorQRcordBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alertview.AlertView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StQRCodeFragment extends SimpleFragment implements View.OnClickListener {

    RelativeLayout mRlTitlebar;

    LinearLayout mLcRg;
    RadioGroup mTimesRg;
    TextView mVisitorRoomName;
    MyNativeExpressAd mneaNativeExpress;
    LinearLayout llAdContainer;
    TextView tvSkipAd;
    /**
     * One bean per floor in the cell's permission list; each floor checkbox carries its bean as a
     * tag and writes its checked state back to it.
     */
    private List<CreateVisitorQRcordBean> lBeanList;

    private UserInfoBean.InfoBean.XiaoquInfoBean mInfoBean;
    /**
     * Space-separated labels of the checked floors, rebuilt on each commit; it is sent to the
     * server and shown in the success alert.
     */
    private StringBuffer floorBuffer;

    /**
     * Space-separated computed floors of the checked beans; commit uses it to refuse a submit with
     * no floor selected.
     */
    private StringBuffer rFloorBuffer;
    /**
     * Allowed number of uses; 0 is sent when the no-limit option is selected, and the success
     * alert shows it as unlimited.
     */
    private int times = 0;

    /**
     * Success dialog; kept as a field so back presses and its own button can dismiss it.
     */
    private AlertView okAlert;

    public static StQRCodeFragment newInstance() {
        Bundle args = new Bundle();
        StQRCodeFragment fragment = new StQRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_st_qrcode;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setTitleText(getString(R.string.st_qrcode))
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
        // Must run before initView, because initView returns early unless this has set mInfoBean.
        getRoomName();

        if (!PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)) {
            PermissionUtils.permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).request();
        }
        initView();

        setAd();
    }

    /**
     * Example: with floors 3 and 5 checked, floorBuffer becomes "3 5 " with a trailing space. With
     * none checked, the empty rFloorBuffer triggers a toast and nothing is posted. An empty or
     * missing bean list means the cell gave no floor permissions.
     */
    private void commit() {
        if (lBeanList != null && lBeanList.size() > 0) {
            floorBuffer = new StringBuffer();
            rFloorBuffer = new StringBuffer();
            for (CreateVisitorQRcordBean bean : lBeanList) {
                if (bean.isChecked()) {
                    floorBuffer.append(bean.getFloor()).append(" ");
                    rFloorBuffer.append(bean.getComputedFloor()).append(" ");
                }
            }
            if (TextUtils.isEmpty(rFloorBuffer.toString())) {
                Toast.makeText(getContext(), R.string.check_arrive_lc, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only errors thrown while the request is being set up land here; network and server
            // errors reach the error action inside postQRcodeRecord.
            try {
                postQRcodeRecord();
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.create_qrcode_fail, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getContext(), R.string.no_go_through_permission, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Child 0 of mLcRg is an all-floors checkbox, and children 1..n are the floor checkboxes in
     * bean order. The listeners depend on this layout by index.
     */
    private void initView() {
        if (mInfoBean == null) {
            return;
        }
        lBeanList = new ArrayList<>();
        // Splits the two comma lists in parallel. For example, rlcqx "1,2,3" with lcqx "10,20"
        // gives the pairs (1,10), (2,20) and (3,"0"), because a missing computed floor defaults to
        // "0". An empty rlcqx still splits into one empty label, so one bean is made.
        final String[] rlcqxArray = mInfoBean.getRlcqx().split(",");
        String[] lcqxArray = mInfoBean.getLcqx().split(",");

        for (int i = 0; i < rlcqxArray.length; i++) {
            CreateVisitorQRcordBean bean = new CreateVisitorQRcordBean();
            bean.setFloor(rlcqxArray[i]);
            bean.setChecked(true);
            if (i < lcqxArray.length) {
                bean.setComputedFloor(lcqxArray[i]);
            } else {
                bean.setComputedFloor("0");
            }
            lBeanList.add(bean);
        }

        final int padding = SizeUtils.dp2px(5);
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText(R.string.all_floor);
        checkBox.setPadding(padding, padding, padding, padding);
        checkBox.setButtonDrawable(R.drawable.lc_2_checkbox_style);
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
        mLcRg.addView(checkBox);


        for (CreateVisitorQRcordBean cqx : lBeanList) {
            checkBox = new CheckBox(getContext());
            checkBox.setText(cqx.getFloor());
            checkBox.setChecked(true);
            checkBox.setPadding(padding, padding, padding, padding);
            checkBox.setTag(cqx);
            checkBox.setButtonDrawable(R.drawable.lc_2_checkbox_style);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a floor box checks the all box only when every floor box (index 1
                    // onward) is now checked. Unchecking any floor box unchecks the all box. The
                    // all box's listener is detached around each change, so its toggle-everything
                    // logic does not run and undo the user's single choice.
                    int count = mLcRg.getChildCount();
                    if (count > 0) {
                        CreateVisitorQRcordBean c = (CreateVisitorQRcordBean) buttonView.getTag();
                        c.setChecked(isChecked);
                        if (isChecked) {
                            boolean isAll = true;
                            for (int i = 1; i < count; i++) {
                                CheckBox cb = (CheckBox) mLcRg.getChildAt(i);
                                if (!cb.isChecked()) {
                                    isAll = false;
                                    break;
                                }
                            }
                            if (isAll) {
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
            mLcRg.addView(checkBox);
        }

        // A count of 0 offers a no-limit entry followed by 1 to 32 uses, and a positive count
        // offers 1 to count. For example, count 3 lists three options. Only a negative count
        // leaves the list empty, which brings in the fallback of 1, 2 and 3.
        int count = mInfoBean.getQrcodenumber();
        List<String> list = new ArrayList<>();
        if (count == 0) {
            list.add(getString(R.string.no_times));
            for (int i = 1; i <= 32; i++) {
                list.add(i + getString(R.string.times));
            }
        } else {
            for (int i = 1; i <= count; i++) {
                list.add(i + getString(R.string.times));
            }
        }
        if (list.isEmpty()) {
            list.add("1" + getString(R.string.times));
            list.add("2" + getString(R.string.times));
            list.add("3" + getString(R.string.times));
        }
        for (int i = 0; i < list.size(); i++) {
            String time = list.get(i);
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setText(time);
            // The id is the list index, so each button in the group has a distinct id.
            radioButton.setId(i);
            radioButton.setPadding(padding, padding, padding, padding);
            radioButton.setButtonDrawable(R.drawable.lc_2_checkbox_style);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean b) {
                    if (b) {
                        // Recovers the number by removing the localized suffix from the label. For
                        // example, the label for 2 becomes "2" and times becomes 2. The no-limit
                        // label maps to 0.
                        String s = v.getText().toString().replace(getString(R.string.times), "");
                        if (getString(R.string.no_times).equals(s)) {
                            times = 0;
                        } else {
                            times = Integer.parseInt(s);
                        }
                    }

                }
            });
            // The listener is attached before this call, so checking the first button sets times
            // at once: 0 when no-limit is first, otherwise 1.
            if (i == 0) {
                radioButton.setChecked(true);
            }
            mTimesRg.addView(radioButton);
        }

    }

    // The first box toggles every floor box below it
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Setting each floor box fires that box's own listener, which updates its bean's checked
        // flag and may set the all box again with its listener detached.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int count = mLcRg.getChildCount();
            for (int i = 1; i < count; i++) {
                CheckBox cb = (CheckBox) mLcRg.getChildAt(i);
                cb.setChecked(isChecked);
            }

        }
    };

    /**
     * Reads the current cell from the local database and preferences. When there is none, it
     * leaves the screen and leaves mInfoBean null, so initView builds nothing. Otherwise it shows
     * the cell name followed by the room nickname.
     */
    public void getRoomName() {
        LiteOrmHelper liteHelper = new LiteOrmHelper(getContext());
        SpUtilsHelper spHelper = new SpUtilsHelper();
        UserInfoBean.InfoBean.XiaoquInfoBean bean = Utils.getCurrentCellInfo(liteHelper, spHelper);

        if (bean == null) {
            getActivity().onBackPressed();
            return;
        }
        mInfoBean = bean;
        String roomName = Utils.getRoomNick(bean);
        String cellName = bean.getXiaoqu_name();
        mVisitorRoomName.setText(cellName + " " + roomName);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip_ad) {
            closeAd();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (okAlert != null && okAlert.isShowing()) {

            okAlert.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Sends the record on an IO thread and handles the reply on the main thread, with a progress
     * dialog shown until the reply or error arrives. It is counted as a success only when ret is
     * 200, a result is present and that result's code is 0. The times value is sent as a string,
     * and the floors are sent as floorBuffer.
     */
    public void postQRcodeRecord() {
        showProgressDialog();

        addSubscrebe(new RetrofitHelper().postQRCodeRecord(mInfoBean.getXiaoqu_id(), mInfoBean.getXiaoqu_name(),
                mInfoBean.getMenpai(), "",
                "", "1111111111", "", "" + times, floorBuffer.toString(), "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                    @Override
                    public void call(HttpResponse<BaseEntity> response) {
                        if (response.getRet() == 200 && response.getResult() != null) {
                            BaseEntity entity = response.getResult();
                            if (entity.getCode() == 0) {
                                String time;
                                if (times == 0) {
                                    time = "无限次";
                                } else {
                                    time = "" + times;
                                }
                                AlertView.Builder builder = new AlertView.Builder();
                                builder.setContext(getContext()).setStyle(AlertView.Style.Alert)
                                        .setTitle("提交成功").setMessage("楼层权限: " + floorBuffer.toString() + " 有效次数: " + time)
                                        .setDestructive(getString(R.string.ok_la));
                                // The alert's single button is at position 0, so pressing it
                                // dismisses the dialog.
                                builder.setOnItemClickListener((o, position1) -> {
                                    if (position1 == 0) {
                                        okAlert.dismiss();
                                    }
                                });
                                okAlert = builder.build();
                                okAlert.show();
                            } else {
                                showToast(getString(R.string.post_fail));
                            }
                        } else {
                            showToast(getString(R.string.post_fail));
                        }
                        // Runs for success and failure replies alike; the error action hides the
                        // dialog on its own.
                        hideProgressDialog();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(getString(R.string.post_fail));
                        throwable.printStackTrace();
                        hideProgressDialog();

                    }
                }));
    }

    private void setAd() {
        SpUtilsHelper spUtils = new SpUtilsHelper();
        // With no location set, the ad loads only when isShowAd() is true. With a location set, it
        // loads only when isShowAd() is true and the location lacks "5".
        if (TextUtils.isEmpty(spUtils.getShowADLocation())) {
            if (!spUtils.isShowAd()) {
                return;
            }
        } else if (!spUtils.isShowAd() || spUtils.getShowADLocation().contains("5")) {
            return;
        }

        // Registered as a lifecycle observer so the ad view follows the fragment's lifecycle. The
        // ad loads only after the view reports a size. The skip text appears only once the ad
        // shows. A close from the ad or a tap on skip hides the whole ad container.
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
        // Routes the skip tap through this fragment's onClick, which matches tv_skip_ad and calls
        // closeAd.
        tvSkipAd.setOnClickListener(this);
    }

    private void loadAd() {
        mneaNativeExpress.loadAd(getActivity());
    }

    private void showAd() {
        tvSkipAd.setVisibility(View.VISIBLE);
    }

    private void closeAd() {
        llAdContainer.setVisibility(View.GONE);
    }

}
