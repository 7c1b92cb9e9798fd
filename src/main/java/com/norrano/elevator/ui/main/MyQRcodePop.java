/*
 * Builds a popup showing an elevator-call QR code for a room, with an optional door-access code
 * and a floor picker. The constructor binds views first, fills in a refresh timestamp when none is
 * given, and reads the saved preference to decide whether floors are picked by hand. It then calls
 * initLc to build the floor grid and initQrcode to encode the chosen floors. Ticking floors in the
 * grid goes through refLc, which saves the selection, recomputes the call type and runs initQrcode
 * again. The static code field holds the last encoded string, and onClick switches between the
 * elevator image and the door image set by setAjbQrcode.
 */
package com.norrano.elevator.ui.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.util.MQRCode;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.basepopup.BasePopupWindow;
import com.alroza.blue.newblueapi.QRCodeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyQRcodePop extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    /**
     * 刷新的时间戳
     **/
    private String dateStr;
    private View popup;
    private ImageView ivQrcode, ivDoorQrcode,hkDoorQrcode,hkQrcode;
    private LinearLayout haikangLayout;
    private ImageView mDismiss;
    private TextView mTvCell;
    /**
     * 有效期，分钟
     **/
    private String minutes;
    /**
     * Vertical travel in pixels, converted from 60dp, that a release must exceed before the touch
     * handler treats it as a swipe.
     */
    private int dis = SizeUtils.dp2px(60);
    /**
     * Down position and latest position of the current touch, compared when the finger lifts.
     */
    private float mPosX, mPosY, mCurPosX, mCurPosY;
    /**
     * Room floors as one string; inRoomFloors splits it on spaces, while initLc accepts spaces or
     * commas.
     */
    private String floor;
    /**
     * Display labels for the room floors, paired with floor by position in initLc.
     */
    private String rFloor;
    /**
     * 当前的呼梯方式
     **/
    private String callType;
    /**
     * 房间默认的呼梯方式
     **/
    private String roomCallType;
    private String time;
    private String psw;
    private String elevatorNum;
    private String roomNum;
    private String doorNum;
    private TextView mTvValidate;
    /**
     * 二维码字符串
     **/
    public static String code;
    /**
     * 所有楼层的二维码
     **/
    private TextView mAllQrcodeTv;
    private String lCellName;

    private String ajbQrcode;

    private TextView mChargeQrcode;

    /**
     * True while the door code is shown; the switch button flips it.
     */
    private boolean isDoorQrcode;
    /**
     * 门牌，格式：楼号-单元号
     **/
    private String menpai;
    private String roomNick;
    private String userId;
    /**
     * Copied into QRCodeUtil.isDisnable before each encode.
     */
    private int isDisnable;
    /**
     * 楼层选择列表
     **/
    private GridView mLcGv;

    private SpUtilsHelper mSpUtitlsHelper;

    /**
     * Grid and all-floors label visibility saved when switching to the door code and restored when
     * switching back; GONE until the first switch.
     */
    private int mLcGvVisibility = View.GONE;
    private int mAllQrcodeTvVisibility = View.GONE;

    public MyQRcodePop(Activity context, String floor, String rFloor, String dateStr, String time, String psw, String
            elevatorNum, String roomNum, String doorNum, String carDoorType, String cellName, String menpai,
                       String userId, int isDisnable, String roomNick) {
        super(context);
        // Has to run first, because the constructor uses mSpUtitlsHelper, mLcGv and mAllQrcodeTv,
        // which bindEvent assigns.
        bindEvent();
        this.dateStr = dateStr;
        // With no timestamp given, the current minute in yyyyMMddHHmm plus "00" gives the 14-digit
        // yyyyMMddHHmmss form that getEWMDateTime parses.
        if (TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            this.dateStr = format.format(new Date());
            this.dateStr = this.dateStr + "00";
        }
        this.floor = floor;

        // callType starts at the room default, and roomCallType keeps that default so initQrcode
        // can restore it when all room floors are encoded.
        this.callType = carDoorType;
        roomCallType = carDoorType;

        boolean isAuto = mSpUtitlsHelper.isAutoSelectLc();
        //获取存储的楼层首先和 房间的楼层比较，如果是房间楼层的 范围内，那就是可以使用的，否则使用房间楼层
        String lcqx = this.floor;
        // In manual mode the saved selection is kept only if each of its floors is one of the room
        // floors. Otherwise it is reset to all room floors and saved.
        if (!isAuto) {
            lcqx = mSpUtitlsHelper.getAutoLcQx();
            if (TextUtils.isEmpty(lcqx)) {
                lcqx = this.floor;
                mSpUtitlsHelper.setAutoLcQx(lcqx);
            } else if (!inRoomFloors(lcqx)) {
                lcqx = this.floor;
                mSpUtitlsHelper.setAutoLcQx(lcqx);
            }
            // A selection of one or two floors uses call type "01" and three or more use "02"; for
            // example "3 5" gives "01" and "3 5 7" gives "02".
            this.callType = lcqx.split(" ").length <= 2 ? "01" : "02";
        }


        this.rFloor = rFloor;
        this.time = time;
        this.psw = psw;
        this.elevatorNum = elevatorNum;
        //电梯编号为0时隐藏楼层列表，显示所有楼层的二维码
        if (!TextUtils.isEmpty(elevatorNum) && Integer.parseInt(this.elevatorNum) == 0) {
            mLcGv.setVisibility(View.GONE);
            mAllQrcodeTv.setVisibility(View.VISIBLE);
            isAuto = true;
        } else {
            mLcGv.setVisibility(View.VISIBLE);
            mAllQrcodeTv.setVisibility(View.GONE);
        }
        this.roomNum = roomNum;
        this.doorNum = doorNum;
        this.userId = userId;
        this.menpai = menpai;
        this.roomNick = roomNick;
        this.lCellName = cellName + " " + roomNick;
        this.isDisnable = isDisnable;
        //获取有效期的分钟数
        minutes = getMinutes(this.time);
        // Both calls come after every field is assigned: initLc reads floor and rFloor, and
        // initQrcode reads minutes, time, psw and the room values.
        initLc(isAuto);
        initQrcode(lcqx);

    }

    private void bindEvent() {
        popup = popupView.findViewById(R.id.popup_anima);
        ivQrcode = (ImageView) popupView.findViewById(R.id.iv_qrcode);
        ivDoorQrcode = (ImageView) popupView.findViewById(R.id.iv_door_qrcode);
        hkDoorQrcode = (ImageView) popupView.findViewById(R.id.hk_door_qrcode);
        hkQrcode = (ImageView) popupView.findViewById(R.id.hk_qrcode);
        haikangLayout = (LinearLayout) popupView.findViewById(R.id.haikang_layout);
        mDismiss = (ImageView) popupView.findViewById(R.id.pop_dismiss);
        mTvCell = (TextView) popupView.findViewById(R.id.tv_cell);
        mAllQrcodeTv = (TextView) popupView.findViewById(R.id.all_qrcode_tv);
        mTvValidate = (TextView) popupView.findViewById(R.id.tv_validte);
        mLcGv = (GridView) popupView.findViewById(R.id.qrcode_lc_gv);
        mSpUtitlsHelper = new SpUtilsHelper();
        mDismiss.setOnClickListener(this);
        mChargeQrcode = (TextView) popupView.findViewById(R.id.pop_charge_qrcode);
        mChargeQrcode.setOnClickListener(this);
        mChargeQrcode.setText(R.string.charge_door);
    }

    /**
     * 获取有效期的分钟数
     */
    public String getMinutes(String time) {


        String day = getContext().getString(R.string.day);

        String min = getContext().getString(R.string.minute);
        String minTime = time.contains(min) ? time.replace(min, "").trim() : time;

        if (time.contains(day)) {
            return String.valueOf(Integer.valueOf(time.replace(day, "")) * 24 * 60).trim();
        }

        return minTime;
    }

    /**
     * True when every space-separated token of sel is one of the space-separated room floors;
     * order and repeats don't matter. Example: with floor "1 2 3", "3 1" is true and "4" is false.
     */
    private boolean inRoomFloors(String sel) {
        List<String> all = Arrays.asList(floor.split(" "));
        for (String s : sel.split(" ")) {
            if (!all.contains(s)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_charge_qrcode:
                // Toggles between the door code and the elevator code. Going back to the elevator
                // code restores the grid and all-floors label to how they were before the switch.
                isDoorQrcode = !isDoorQrcode;
                if (isDoorQrcode) {
                    mLcGvVisibility = mLcGv.getVisibility();
                    mAllQrcodeTvVisibility = mAllQrcodeTv.getVisibility();
                    mLcGv.setVisibility(View.GONE);
                    mAllQrcodeTv.setVisibility(View.GONE);
                    // Only the door image stays visible while the door code is shown.
                    ivQrcode.setVisibility(View.GONE);
                    ivDoorQrcode.setVisibility(View.VISIBLE);
                } else {
                    ivDoorQrcode.setVisibility(View.GONE);
                    ivQrcode.setVisibility(View.VISIBLE);
                    mLcGv.setVisibility(mLcGvVisibility);
                    mAllQrcodeTv.setVisibility(mAllQrcodeTvVisibility);
                }
                if (isDoorQrcode)
                    mChargeQrcode.setText(R.string.charge_elevator);
                else
                    mChargeQrcode.setText(R.string.charge_door);
                break;
            case R.id.pop_dismiss:
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Empty input hides both the switch button and the door image. Otherwise the door code is
     * drawn at 220dp into ivDoorQrcode, which is shown when the switch button is pressed.
     */
    public void setAjbQrcode(String ajbQrcode) {
        this.ajbQrcode = ajbQrcode;
        if (!TextUtils.isEmpty(ajbQrcode)) {
            mChargeQrcode.setVisibility(View.VISIBLE);
            int widthHeight = SizeUtils.dp2px(220);
            ivDoorQrcode.setImageBitmap(Utils.getQRCode(getContext(), this.ajbQrcode, widthHeight));
        } else {
            mChargeQrcode.setVisibility(View.GONE);
            ivDoorQrcode.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新楼层
     *
     * @param lc
     */
    private void refLc(String lc) {
        // An empty selection is ignored, so the saved preference is not cleared through this path.
        if (TextUtils.isEmpty(lc)) {
            return;
        }
        mSpUtitlsHelper.setAutoLcQx(lc);
        //重置刷卡方式
        callType = lc.split(" ").length <= 2 ? "01" : "02";
        initQrcode(lc);
    }

    /**
     * In manual mode, builds one grid cell per room floor, labelled with the matching rFloor entry
     * and ticked when that floor is in the saved selection. The grid stays hidden when either list
     * can't be split, holds a single entry, or the two lengths differ. Example: floor "1 2 3",
     * rFloor "B1 1F 2F" and a saved "2" give cells B1, 1F and 2F, with only 1F ticked.
     */
    private void initLc(boolean isAutoSelectLc) {
        //自动获取楼层的时候是不用选择楼层的，直接把楼层显示出来就可以了
        if (isAutoSelectLc) {
            mLcGv.setVisibility(View.GONE);
        } else {
            mLcGv.setVisibility(View.VISIBLE);

            String[] fls = null;
            String[] rls = null;
            // A string with neither spaces nor commas leaves fls null, which hides the grid below.
            if (!TextUtils.isEmpty(floor) && floor.contains(" ")) {
                fls = floor.split(" ");
            } else if (!TextUtils.isEmpty(floor) && floor.contains(",")) {
                fls = floor.split(",");
            }

            if (!TextUtils.isEmpty(rFloor) && rFloor.contains(" ")) {
                rls = rFloor.split(" ");
            } else if (!TextUtils.isEmpty(rFloor) && rFloor.contains(",")) {
                rls = rFloor.split(",");
            }

            //无法拆分或只有一层时不显示楼层列表
            if (fls == null || fls.length == 1) {
                mLcGv.setVisibility(View.GONE);
                return;
            }

            if (rls == null || rls.length == 1) {
                mLcGv.setVisibility(View.GONE);
                return;
            }

            //如果楼层和楼层号 不一致那就不科学了
            if (fls.length != rls.length) {
                mLcGv.setVisibility(View.GONE);
                return;
            }
            String lcqx = mSpUtitlsHelper.getAutoLcQx();
            //首先和 房间的楼层比较，如果是房间楼层的 范围内，那就是可以使用的，否则使用房间楼层
            if (!TextUtils.isEmpty(lcqx) && !inRoomFloors(lcqx)) {
                lcqx = floor;
                mSpUtitlsHelper.setAutoLcQx(lcqx);
            }
            String[] lcs = lcqx.split(" ");


            List<Lc> lcList = new ArrayList<>();
            for (int i = 0; i < fls.length; i++) {
                boolean isCheck = false;
                for (String lc : lcs) {
                    if (lc.equals(fls[i])) {
                        isCheck = true;
                        break;
                    }
                }
                // name holds the displayed label and lc holds the floor value that gets encoded.
                lcList.add(new Lc(rls[i], fls[i], isCheck));
            }
            LcAdapter lcAdapter = new LcAdapter(lcList, getContext());
            mLcGv.setAdapter(lcAdapter);
        }
    }

    /**
     * Encodes lc into code and renders it. An empty lc means all room floors, and passing exactly
     * floor restores the room's default call type. The popup height and the visible image area
     * depend on the isHaiKangQRCode check. The encoder is chosen by protocol: new control, new
     * protocol, or the legacy string followed by the new one.
     */
    private void initQrcode(String lc) {
        // Cleared first, so a branch that fails and returns early leaves it empty rather than
        // holding the previous floors' code.
        code = "";
        if (TextUtils.isEmpty(lc)) {
            lc = floor;
        }
        if (lc.equals(floor)) {
            callType = roomCallType;
        }
        // The static flag is set before any QRCodeUtil call in this method.
        QRCodeUtil.isDisnable = isDisnable;

        LiteOrmHelper liteOrmHelper = new LiteOrmHelper(getContext());

        //海康二维码
        if (Utils.isHaiKangQRCode(liteOrmHelper)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popup.getLayoutParams();
            // -1 is MATCH_PARENT for the popup width.
            params.width = -1;
            params.height = SizeUtils.dp2px(830);
            popup.setLayoutParams(params);
            haikangLayout.setVisibility(View.VISIBLE);
            ivQrcode.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popup.getLayoutParams();
            params.width = -1;
            params.height = SizeUtils.dp2px(590);
            popup.setLayoutParams(params);
            ivQrcode.setVisibility(View.VISIBLE);
            haikangLayout.setVisibility(View.GONE);
        }

        if (Utils.isNewControl(liteOrmHelper)) {
            try {
                // The elevator number comes from menpai: building and unit are each written in
                // hex, the two strings are joined, and the result is read back as decimal.
                // Example: "1-2" gives "12" hex, which is 18; "10-3" gives "a3", which is 163.
                // This overwrites the elevatorNum field, and any failure returns before the image
                // is redrawn.
                String[] mps = this.menpai.split("-");
                if (mps.length < 2) {
                    ToastUtils.showShort(R.string.get_dt_num_fail);
                    return;
                }
                String elevatorNumt = Integer.toHexString(Integer.parseInt(mps[0])) + Integer.toHexString(Integer
                        .parseInt(mps[1]));
                //十六进制转十进制
                int intD = Integer.parseInt(elevatorNumt, 16);
                elevatorNum = intD + "";
                // The expiry text adds time, parsed as a whole number of minutes, to dateStr.
                mTvValidate.setText(getContext().getString(R.string.front_valid, getEWMDateTime(dateStr, Integer
                        .valueOf(time.trim()))));
                mTvCell.setText(lCellName);
                code = QRCodeUtil.createNewJT_000QRcodeMain("", minutes, lc, psw, elevatorNum,
                        doorNum, roomNum, userId, "N", "N");
            } catch (Exception e) {
                ToastUtils.showShort(R.string.get_dt_num_fail);
                return;
            }

        } else if (Utils.codeIsUseNewPro(liteOrmHelper) || Utils.isOnlyNewQrProtocol(liteOrmHelper)) {
            mTvValidate.setText(getContext().getString(R.string.front_valid, getEWMDateTime(dateStr, Integer
                    .valueOf(time.trim()))));
            mTvCell.setText(lCellName);
            code = QRCodeUtil.createNewQRcode("", minutes, lc, callType, psw, elevatorNum, doorNum, roomNum, userId,
                    "N", "N");
        } else {
            mTvValidate.setText(getContext().getString(R.string.front_valid, getEWMDateTime(dateStr, Integer
                    .valueOf(time.trim()))));
            mTvCell.setText(lCellName);
            // The legacy string comes first and the new-protocol string is appended after it; if
            // one encoder throws, it is logged and the other's result is still used. For example,
            // if produceQRCode throws, code stays "" and becomes code1.
            try {
                code = QRCodeUtil.produceQRCode("", minutes.trim(), lc, callType, psw, elevatorNum, doorNum, roomNum);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String code1 = QRCodeUtil.createNewQRcode("", minutes, lc, callType, psw, elevatorNum, doorNum,
                        roomNum, userId, "N", "N");
                if (TextUtils.isEmpty(code))
                    code = code1;
                else
                    code = code + code1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Utils.isHaiKangQRCode(liteOrmHelper)){
            String hkCode = "";
            try {
                String[] mps = this.menpai.split("-");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss.SSS", Locale.getDefault());
                String timestamp = simpleDateFormat.format(new Date());

                // mps[1] throws when menpai has no "-", which falls into the catch and shows the
                // failure image.
                hkCode = QRCodeUtil.createHaiKangCode(mps[0], mps[1], timestamp, "m30", "4", "0");
            } catch (Exception e) {
                hkDoorQrcode.setImageResource(R.mipmap.get_qrcode_fail);
                e.printStackTrace();
            }

            int widthHeight = SizeUtils.dp2px(200);

            //门禁码
            if (!TextUtils.isEmpty(hkCode)) {
                hkDoorQrcode.setImageBitmap(MQRCode.createQRImage(getContext(), hkCode, null));
            }

            //电梯二维码
            hkQrcode.setImageBitmap(Utils.getQRCode(getContext(), code, widthHeight));
        }

        // ivQrcode is filled even when the wider layout hides it; an empty code shows a toast
        // instead of an image.
        if (!TextUtils.isEmpty(code)) {
            int widthHeight = SizeUtils.dp2px(220);
            ivQrcode.setImageBitmap(Utils.getQRCode(getContext(), code, widthHeight));
        } else {
            ToastUtils.showShort(R.string.not_create_qrcode);
        }
    }

    /**
     * Adds minutes to a yyyyMMddHHmmss stamp and formats the result as yyyy-MM-dd HH:mm:ss. Input
     * that can't be parsed is logged and gives an empty string. Example: a stamp at 10:30:00 plus
     * 90 gives 12:00:00 on the same day. The long cast comes before multiplying, so large minute
     * counts don't overflow int.
     */
    private String getEWMDateTime(String time, int minutes) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String datetime = "";
        String format = "yyyyMMddHHmmss";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Long timeStamp = sdf.parse(time).getTime() + ((long) minutes) * 60 * 1000;
            //通过时间戳定义一个日期
            Date date1 = new Date(timeStamp);
            datetime = dateFormat.format(date1.getTime());
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return datetime;
    }

    @Override
    public View onCreatePopupView() {
        // bindEvent and initAnimaView both read popupView, which is set here.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_qrcode_layout, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        View service = popupView.findViewById(R.id.popup_anima);
        // Consumes every touch on the panel. On release, a downward move longer than dis
        // dismisses, and an upward one is only logged. Example: at density 3, dis is 180px, so a
        // 200px downward drag closes the popup.
        service.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // The current position is reset to the down point, so a tap with no move
                        // measures zero distance instead of the previous gesture's.
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;

                        break;

                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();

                        break;
                    case MotionEvent.ACTION_UP:
                        //下滑动
                        if (mCurPosY - mPosY > 0 && Math.abs(mCurPosY - mPosY) > dis) {
                            dismiss();
                            KLog.e("----========  下滑");
                        } else if (mCurPosY - mPosY < 0 && Math.abs(mCurPosY - mPosY) > dis) {
                            KLog.e("----========  上滑");
                        }
                        break;
                }
                return true;
            }
        });

        return service;
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        // No outside-click view; the popup closes through pop_dismiss or a downward swipe.
        return null;
    }

    class LcAdapter extends BaseAdapter {

        private List<Lc> mTables;
        private Context mContext;
        private LayoutInflater mInflater;

        public LcAdapter(List<Lc> tables, Context context) {
            this.mTables = tables;
            this.mContext = context;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mTables.size();
        }

        @Override
        public Object getItem(int position) {
            return mTables.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_qrcode_lc_grid_list, parent, false);
                holder.mLcCB = (CheckBox) convertView.findViewById(R.id.qr_lc_cb);
                // The listener is cleared before setChecked below, so rebinding a recycled cell
                // doesn't fire the old position's listener and call refLc.
                holder.mLcCB.setOnCheckedChangeListener(null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.mLcCB.setOnCheckedChangeListener(null);
            }
            holder.mLcCB.setChecked(mTables.get(position).isCheck);
            if (mTables.get(position).isCheck)
                holder.mLcCB.setTextColor(getContext().getResources().getColor(R.color.white));
            else
                holder.mLcCB.setTextColor(getContext().getResources().getColor(R.color.color_FF666666));
            holder.mLcCB.setText(getContext().getString(R.string.lou, mTables.get(position).name));
            holder.mLcCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mTables.get(position).isCheck = isChecked;
                    // Untouching the last ticked floor re-ticks it and shows a toast, so at least
                    // one floor always stays selected.
                    if (lcIsNull()) {
                        buttonView.setChecked(true);
                        mTables.get(position).isCheck = true;
                        ToastUtils.showShort(R.string.lc_not_null);
                        return;
                    }
                    if (isChecked)
                        buttonView.setTextColor(getContext().getResources().getColor(R.color.white));
                    else
                        buttonView.setTextColor(getContext().getResources().getColor(R.color.color_FF666666));
                    refreshLc();
                }
            });
            return convertView;
        }

        /**
         * True when no entry is ticked.
         */
        boolean lcIsNull() {
            StringBuilder lc = new StringBuilder();
            for (Lc l : mTables) {
                if (l.isCheck) {
                    lc.append(l.lc).append(" ");
                }
            }
            return lc.length() == 0;
        }

        /**
         * Joins the ticked lc values in grid order with single spaces and passes them to refLc;
         * for example, ticks on "1" and "3" give "1 3".
         */
        void refreshLc() {
            StringBuilder lc = new StringBuilder();
            for (Lc l : mTables) {
                if (l.isCheck) {
                    lc.append(l.lc).append(" ");
                }
            }
            if (lc.length() == 0) {
                return;
            }
            refLc(lc.toString().trim());
        }

        public class ViewHolder {
            CheckBox mLcCB;
        }
    }

    /**
     * One grid cell: name is the label, lc is the encoded floor, and isCheck is shared by the
     * checkbox binding, lcIsNull and refreshLc.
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
