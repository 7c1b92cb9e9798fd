/*
 * Screen for calling an elevator to a floor. initEventAndData asks the presenter for user info,
 * and the presenter answers through showContent. showContent picks the elevator list for the
 * active mode, builds per-elevator state rows, starts MQTT for the collected device MACs and fills
 * two floor grids from the lcqx and rlcqx strings. Later status arrives through updateDtView and
 * failureUpdate. A check in the inner grid calls callRoom at once for the first remaining
 * elevator. A check in the outer grid opens MyRoomCallPop. mCallElevator, mCurrentLc and
 * mCurrentUpLc are shared between showContent and these grid callbacks.
 */
package com.norrano.elevator.ui.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.presenter.community.RoomCallPresenter;
import com.norrano.elevator.presenter.contract.community.RoomCallContract;
import com.norrano.elevator.ui.main.MyRoomCallPop;

import java.util.ArrayList;
import java.util.List;

public class RoomCallFragment extends BaseFragment<RoomCallPresenter> implements RoomCallContract.View {

    RelativeLayout mRlTitlebar;
    GridView mLcInGV;
    GridView mLcOutGV;
    LinearLayout mEleStateLayout;
    LinearLayout mLCOutLayout;
    /**
     * Floor last checked in the outer grid; showPop uses "1" for both its value and its name while
     * this is null.
     */
    private Lc mCurrentUpLc;
    /**
     * Floor last checked in the inner grid; its name and lc are sent with callRoom.
     */
    private Lc mCurrentLc;
    /**
     * First elevator left after filtering in showContent. While it is null, both grids show
     * device_null_no_call instead of acting.
     */
    private UserInfoBean.InfoBean.XiaoquInfoBean.CallElevator mCallElevator;

    public static RoomCallFragment newInstance() {
        Bundle args = new Bundle();
        RoomCallFragment fragment = new RoomCallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.room_call));
        mPresenter.getUserInfo();
        // If neither Bluetooth nor QR code is supported, the outer grid and its container are
        // hidden, leaving only the in-room call grid.
        if (!mPresenter.isSupportBluetooth() && !mPresenter.isSupportQRcode()) {
            mLcOutGV.setVisibility(View.GONE);
            mLCOutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one row per elevator that has a run MAC and appends it to mEleStateLayout. Each row
     * starts with the stopped icon and floor "1". Its tag is the elevator's dtNum, which
     * updateDtView later matches, and a weight of 1 makes the rows share the width equally.
     */
    private void initEleState(List<UserInfoBean.InfoBean.XiaoquInfoBean.CallElevator> data) {
        for (UserInfoBean.InfoBean.XiaoquInfoBean.CallElevator callElevator : data) {
            if (!TextUtils.isEmpty(callElevator.getDeviceRunMac())) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.room_call_ele_state_layout, null);
                FrameLayout imageView = view.findViewById(R.id.ele_up_down_state);

                imageView.setBackgroundResource(R.mipmap.shinenihuti_dianti_ting);
                TextView lc_state_up = view.findViewById(R.id.ele_up_down_lc);
                lc_state_up.setText("1");
                TextView lc_state_tv = view.findViewById(R.id.ele_lc_state);
                lc_state_tv.setText(callElevator.getDtname());
                view.setTag(callElevator.getDtNum());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                view.setLayoutParams(params);
                mEleStateLayout.addView(view);
            }
        }
    }

    @Override
    public void failureUpdate() {
        mRlTitlebar.post(new Runnable() {
            @Override
            public void run() {
                // View.post runs this on the main thread. State 3 marks every row as faulty, so
                // the -1 elevator number is never compared.
                updateDtView(3, "1", -1);
                ToastUtils.showShort("设备状态查询失败");
            }
        });

    }

    @Override
    public void showDevicesTips() {
        // The toast is routed through runOnUiThread so the presenter can call this method from any
        // thread.
        getMActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort("不在设备范围内！");
            }
        });
    }

    /**
     * For state 3, every row gets the stopped icon and the fault marker. For any other state, the
     * method finds the first row whose tag equals dtNum, updates that row and stops. For example,
     * updateDtView(1, "5", 2) on the row tagged 2 whose icon tag is 3 hides the fault marker,
     * shows the up icon, stores 1 and sets the floor text to "5".
     */
    @Override
    public void updateDtView(int ele_state, String lc_state, int dtNum) {
        int childCount = mEleStateLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mEleStateLayout.getChildAt(i);
            FrameLayout imageView = childAt.findViewById(R.id.ele_up_down_state);
            // state 3 marks every elevator as faulty
            if (ele_state == 3) {
                imageView.setBackgroundResource(R.mipmap.shinenihuti_dianti_ting);
                childAt.findViewById(R.id.elevator_bug).setVisibility(View.VISIBLE);
                // Storing 3 means the next normal update for this row differs from the cached
                // state, which clears the fault marker.
                imageView.setTag(ele_state);
                continue;
            }
            int dt = (int) childAt.getTag();
            if (dt != dtNum) {
                continue;
            }
            // The icon tag is null until a first update, because initEleState does not set it. The
            // icon is redrawn only when the state changes.
            if (imageView.getTag() == null || (int) imageView.getTag() != ele_state) {
                childAt.findViewById(R.id.elevator_bug).setVisibility(View.GONE);
                if (ele_state == 1) {
                    imageView.setBackgroundResource(R.mipmap.shinenihuti_dianti_shang);
                } else if (ele_state == 2) {
                    imageView.setBackgroundResource(R.mipmap.shinenihuti_dianti_xia);
                } else {
                    imageView.setBackgroundResource(R.mipmap.shinenihuti_dianti_ting);
                }
                imageView.setTag(ele_state);
            }
            TextView lc_state_up = childAt.findViewById(R.id.ele_up_down_lc);
            // The floor text is refreshed on every matching update, even when the icon state is
            // unchanged.
            lc_state_up.setText(lc_state);

            // Only the first row with a matching dtNum is updated.
            break;
        }

    }

    @Override
    public void showError(String msg) {
        showMyToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showPop() {
        // The name and value of the floor checked in the outer grid go to the popup, together with
        // the QR support flag.
        String upLc = mCurrentUpLc == null ? "1" : mCurrentUpLc.lc;
        String upName = mCurrentUpLc == null ? "1" : mCurrentUpLc.name;
        MyRoomCallPop myPopupWindow = new MyRoomCallPop(getActivity(), upLc,upName,mPresenter.isSupportQRcode());
        myPopupWindow.showPopupWindow();
    }

    @Override
    public void showContent(UserInfoBean.InfoBean.XiaoquInfoBean infoBean) {
        String xiaoquId = infoBean.getXiaoqu_id();
        String userId = infoBean.getUser_id();
        String room = infoBean.getFangjian();
        // Elevator-state mode is checked before call-room mode. If neither is enabled, the state
        // rows and the floor layout are hidden and mCallElevator is not changed.
        if (mPresenter.isOpenElevatorState()) {
            List<UserInfoBean.InfoBean.XiaoquInfoBean.CallElevator> callElevatorList = infoBean.getCallElevator();
            if (callElevatorList == null || callElevatorList.isEmpty()) {
                mEleStateLayout.setVisibility(View.GONE);
                getView().findViewById(R.id.elevator_lc_layout).setVisibility(View.GONE);
            } else {
                // This is cleared before filtering, so if every entry is then removed, mCallElevator
                // stays null and calls are blocked.
                mCallElevator = null;
                // The loop walks backward, so remove(i) shifts only entries that have already been
                // visited.
                for (int i = callElevatorList.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(callElevatorList.get(i).getDeviceRunMac())) {
                        callElevatorList.remove(i);
                    }
                }
                if (callElevatorList.isEmpty()) {
                    mEleStateLayout.setVisibility(View.GONE);
                    getView().findViewById(R.id.elevator_lc_layout).setVisibility(View.GONE);
                } else {
                    mEleStateLayout.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.elevator_lc_layout).setVisibility(View.VISIBLE);
                    initEleState(callElevatorList);
                    // The first remaining entry becomes the call target; from [A without MAC, B,
                    // C] the filter leaves [B, C] and B is chosen.
                    mCallElevator = callElevatorList.get(0);
                    List<String> list = new ArrayList<>();
                    for (UserInfoBean.InfoBean.XiaoquInfoBean.CallElevator callElevator : callElevatorList) {
                        String deviceRunMac = callElevator.getDeviceRunMac();
                        if (!TextUtils.isEmpty(deviceRunMac)) {
                            list.add(deviceRunMac);
                        }
                    }
                    // MQTT is started with the run MAC of every remaining elevator.
                    mPresenter.startMqtt(getActivity(), list);
                }
            }
        } else if (mPresenter.isOpenCallRoom()) {
            List<UserInfoBean.InfoBean.XiaoquInfoBean.CallElevator> callElevatorList = infoBean.getCallElevator();
            if (callElevatorList == null || callElevatorList.isEmpty()) {
                mEleStateLayout.setVisibility(View.GONE);
                getView().findViewById(R.id.elevator_lc_layout).setVisibility(View.GONE);
            } else {
                mCallElevator = null;
                for (int i = callElevatorList.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(callElevatorList.get(i).getCallDeviceMac())) {
                        callElevatorList.remove(i);
                    } else if (TextUtils.isEmpty(callElevatorList.get(i).getCallDeviceMac().replace(":", "").trim())) {
                        callElevatorList.remove(i);
                    }
                }
                // In call-room mode the state rows stay hidden even when entries remain. MQTT is
                // still started, using the call-device MACs.
                mEleStateLayout.setVisibility(View.GONE);
                getView().findViewById(R.id.elevator_lc_layout).setVisibility(View.GONE);
                if (!callElevatorList.isEmpty()) {
                    mCallElevator = callElevatorList.get(0);
                    List<String> list = new ArrayList<>();
                    for (UserInfoBean.InfoBean.XiaoquInfoBean.CallElevator callElevator : callElevatorList) {
                        String deviceRunMac = callElevator.getCallDeviceMac();
                        if (!TextUtils.isEmpty(deviceRunMac)) {
                            list.add(deviceRunMac);
                        }
                    }
                    mPresenter.startMqtt(getActivity(), list);
                }
            }
        } else {
            mEleStateLayout.setVisibility(View.GONE);
            getView().findViewById(R.id.elevator_lc_layout).setVisibility(View.GONE);
        }

        // lcqx supplies each floor's lc value and rlcqx its display name. Each string is split on
        // spaces if it contains one, otherwise on commas, otherwise kept whole. So "1 2 3" gives
        // three entries, "1,2" gives two, "5" gives ["5"], and an empty or null string gives a
        // one-element array holding that value. Because spaces are checked first, "1, 2" splits
        // into "1," and "2".
        String lcqx = infoBean.getLcqx();
        String rlcqx = infoBean.getRlcqx();
        String[] lcs;
        if (!TextUtils.isEmpty(lcqx) && lcqx.contains(" ")) {
            lcs = lcqx.split(" ");
        } else if (!TextUtils.isEmpty(lcqx) && lcqx.contains(",")) {
            lcs = lcqx.split(",");
        } else {
            lcs = new String[1];
            lcs[0] = lcqx;
        }
        String[] rlcs;
        if (!TextUtils.isEmpty(rlcqx) && rlcqx.contains(" ")) {
            rlcs = rlcqx.split(" ");
        } else if (!TextUtils.isEmpty(rlcqx) && rlcqx.contains(",")) {
            rlcs = rlcqx.split(",");
        } else {
            rlcs = new String[1];
            rlcs[0] = rlcqx;
        }

        // If the two lists differ in length, for example "1 2 3" against "A,B", no grid adapter is
        // set and both grids stay as they were.
        if (lcs.length != rlcs.length) return;

        // Building separate Lc lists for the two grids keeps a check in one grid from showing as
        // checked in the other.
        List<Lc> lcList = new ArrayList<>();
        for (int i = 0; i < lcs.length; i++) {
            lcList.add(new Lc(rlcs[i], lcs[i], false));
        }

        LcAdapter adapter = new LcAdapter(lcList, getContext());
        adapter.setListener(new CheckChangeListener() {
            @Override
            public void checkChange(Lc lc) {
                mCurrentLc = lc;
                if (mCallElevator == null) {
                    showError(getString(R.string.device_null_no_call));
                } else {
                    // The elevator id is turned into a string, and the checked floor's name and
                    // value are sent along with the user, estate and room read above.
                    mPresenter.callRoom(userId, xiaoquId, mCallElevator.getDtid() + "", room, mCurrentLc.name, mCurrentLc.lc);
                }
            }
        });
        mLcInGV.setAdapter(adapter);

        List<Lc> lcTopList = new ArrayList<>();
        for (int i = 0; i < lcs.length; i++) {
            lcTopList.add(new Lc(rlcs[i], lcs[i], false));
        }

        LcAdapter topAdapter = new LcAdapter(lcTopList, getContext());
        topAdapter.setListener(new CheckChangeListener() {
            @Override
            public void checkChange(Lc lc) {
                mCurrentUpLc = lc;
                if (mCallElevator == null) {
                    showError(getString(R.string.device_null_no_call));
                } else {
                    // The popup opens 50 ms later through the grid's handler, not from inside the
                    // check callback.
                    mLcInGV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPop();
                        }
                    }, 50);
                }
            }
        });
        mLcOutGV.setAdapter(topAdapter);
    }

    @Override
    public Activity getMActivity() {
        return getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_call;
    }


    /**
     * Single-choice floor grid of checkboxes. The selection is stored in each Lc's isCheck, and
     * getView rebuilds every cell from that state.
     */
    class LcAdapter extends BaseAdapter {
        private List<Lc> mTables;
        private Context mContext;
        private LayoutInflater mInflater;
        private CheckChangeListener mCheckChange;

        public LcAdapter(List<Lc> tables, Context context) {
            this.mTables = tables;
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        public void setListener(CheckChangeListener listener) {
            mCheckChange = listener;
        }

        public int getCount() {
            return mTables.size();
        }

        public Object getItem(int position) {
            return mTables.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_qrcode_lc_grid_list, parent, false);
                viewHolder.mLcCB = convertView.findViewById(R.id.qr_lc_cb);
                // The listener is cleared before setChecked runs below, so rebinding a recycled
                // cell does not fire the previous position's listener.
                viewHolder.mLcCB.setOnCheckedChangeListener(null);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.mLcCB.setOnCheckedChangeListener(null);
            }
            viewHolder.mLcCB.setChecked(mTables.get(position).isCheck);
            if (mTables.get(position).isCheck) {
                viewHolder.mLcCB.setTextColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.mLcCB.setTextColor(getResources().getColor(R.color.color_FF666666));
            }
            // The label is the floor name followed by "楼", so the name "3" shows as "3楼".
            viewHolder.mLcCB.setText(mTables.get(position).name + "楼");
            viewHolder.mLcCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Clearing every entry and then setting only this position keeps at most one
                    // floor checked. Tapping the checked cell again leaves none checked.
                    for (Lc lc : mTables) {
                        lc.isCheck = false;
                    }
                    mTables.get(position).isCheck = isChecked;

                    // The listener fires only when a box becomes checked, not when it is
                    // unchecked.
                    if (mCheckChange != null && isChecked) {
                        mCheckChange.checkChange(mTables.get(position));
                    }
                    if (isChecked) {
                        buttonView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        buttonView.setTextColor(getResources().getColor(R.color.color_FF666666));
                    }
                    // Redrawing the grid makes the cells that were just cleared lose their check
                    // marks and highlight colour.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            CheckBox mLcCB;
        }
    }

    /**
     * Receives the floor whose checkbox has just been checked.
     */
    public interface CheckChangeListener {
        void checkChange(Lc lc);
    }

    /**
     * One floor entry: name is the label shown in the grid, lc is the value sent to the presenter,
     * and isCheck is the grid's selection flag.
     */
    class Lc {
        String name;
        String lc;
        boolean isCheck;

        Lc(String name, String lc, boolean isCheck) {
            this.name = name;
            this.lc = lc;
            this.isCheck = isCheck;
        }
    }
}
