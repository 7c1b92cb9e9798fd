/*
 * Creates a visitor password for the user's current room, records it on the server and then shows
 * it for sharing. During setup it builds a list of expiry times from now up to 23:59. The grid,
 * the expiry text and the time field all use that list. The title bar's right button derives
 * visitorPwd from the room's key password, the chosen time and a card password, then posts the
 * record. On success it swaps the entry panel for a result panel whose share button sends the
 * password text. The contact icon opens a phone picker whose result fills the name and phone
 * fields, and the pending post is kept in sub so onDestroy can release it.
 */
package com.norrano.elevator.ui.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.AESCrypt;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import butterknife.BindView;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShowKeyboardFragment extends SimpleFragment {


    @BindView(R.id.rl_titlebar)
    RelativeLayout rlTitlebar;
    @BindView(R.id.showpwd)
    TextView showPwd;
    @BindView(R.id.gv_times)
    GridView gvTimes;
    @BindView(R.id.yxq_time)
    TextView yxqTv;
    @BindView(R.id.more)
    ImageView moreBtn;

    @BindView(R.id.show_visitor_room_name)
    TextView mShowRoomName;
    @BindView(R.id.show_visitor_name)
    TextView mShowName;
    @BindView(R.id.show_visitor_phone)
    TextView mShowPhone;
    @BindView(R.id.show_visitor_time)
    TextView mShowTime;

    @BindView(R.id.visitor_room_name)
    TextView mVisitorRoomName;
    @BindView(R.id.show_visitor_pwd)
    TextView mShowPwd;
    @BindView(R.id.visitor_name)
    EditText mVisitorName;
    @BindView(R.id.visitor_phone)
    EditText mVisitorPhone;
    @BindView(R.id.visitor_txl)
    ImageView mVisitorTxl;

    /**
     * Built over allTimes itself. The grid's click handler indexes that same list by position, so
     * the two must stay the same list instance.
     */
    private TimeGridAdapter mAdapter;
    /**
     * Chosen expiry as H:mm or 23:59, with no leading zero on the hour. getQ2VisitorPwd strips the
     * colon, so 9:30 becomes 930.
     */
    private String time;
    /**
     * Today's date as yyyy-MM-dd. It is put in front of every time shown in yxqTv.
     */
    private String currentDate;
    private List<String> allTimes;
    /**
     * Set by getQ2VisitorPwd. It holds FFFF when the room has no key password of at least four
     * characters, and the post handler uses that value to pick its error message.
     */
    private String visitorPwd;
    /**
     * Pending post request. It is unsubscribed in onDestroy so its callbacks stop once the
     * fragment is gone.
     */
    private Subscription sub;


    /**
     * The argument bundle is empty, so the fragment needs nothing from its caller.
     */
    public static ShowKeyboardFragment newInstance() {
        Bundle args = new Bundle();
        ShowKeyboardFragment fragment = new ShowKeyboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_keyboard_show;
    }

    /**
     * Does nothing; all setup for this screen is in the no-argument overload below.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        // The left button goes back. The right button runs the whole create-and-post sequence for
        // the visitor password.
        initTitleBar(rlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.visitor_pwd))
                .setRightBtnText(getString(R.string.post))
                .setRightBtnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The elevator-member record of the current cell supplies the key
                        // passwords, the room and the fields posted below. Without it nothing is
                        // created.
                        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.currentCellElevatorInfo(new LiteOrmHelper(getContext()));
                        if (currentCellInfo == null) {
                            showToast(getString(R.string.user_no_exist));
                            return;
                        }
                        // This must run first because it sets visitorPwd. A false result with FFFF
                        // means there is no usable key password; any other false result is
                        // reported as a plain failure.
                        if (!getQ2VisitorPwd(currentCellInfo)) {
                            if ("FFFF".equals(visitorPwd)) {
                                showToast(getString(R.string.create_null_room_pwd));
                            } else {
                                showToast(getString(R.string.create_fail));
                            }
                            return;
                        }
                        // Covers the case where the password routine returned true but produced an
                        // empty string.
                        if (TextUtils.isEmpty(visitorPwd)) {
                            showToast(getString(R.string.create_fail));
                            return;
                        }
                        // getDate also writes the password and expiry into showPwd and mShowPwd,
                        // so the result panel and share() have their text before the request goes
                        // out. It returns currentDate followed by the chosen time.
                        final String yxq = getDate();
                        String name = mVisitorName.getText().toString().trim();
                        String phone = mVisitorPhone.getText().toString().trim();
                        showProgressDialog(getString(R.string.post_ing));
                        // The post runs on the io scheduler and the reply is handled on the main
                        // thread, because the callbacks touch views and dialogs.
                        sub = new RetrofitHelper()
                                .postVisitorPwdRecord(currentCellInfo.getXiaoqu_id(),
                                        currentCellInfo.getXiaoqu_name(),
                                        currentCellInfo.getMenpai(),
                                        name,
                                        phone,
                                        yxq,
                                        visitorPwd)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                               @Override
                                               public void call(HttpResponse<BaseEntity> response) {
                                                   // Success needs a ret of 200 and a result code of 0.
                                                   // Anything else is shown as a failure, and the form
                                                   // stays in place so the user can retry.
                                                   if (response.getRet() == 200 && response.getResult().getCode() == 0) {
                                                       showNext();
                                                   } else {
                                                       showToast(getString(R.string.create_fail));
                                                   }
                                                   // The dialog is closed on both outcomes here, and
                                                   // again in the error callback below.
                                                   hideProgressDialog();
                                               }
                                           },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                throwable.printStackTrace();
                                                showToast(getString(R.string.create_fail));
                                                hideProgressDialog();
                                            }
                                        });
                    }
                });

        // Times are measured from now plus 30 minutes. Comparing DAY_OF_MONTH before and after
        // that shift tells whether the shifted point still lies today.
        allTimes = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calender = Calendar.getInstance();
        long currentTime = calender.getTimeInMillis();
        // Taken before the shift, so currentDate stays today's date even in the 23:59-only case.
        currentDate = sdf.format(currentTime);
        int currentDay = calender.get(Calendar.DAY_OF_MONTH);
        calender.add(Calendar.MINUTE, 30);
        int tomorrowDay = calender.get(Calendar.DAY_OF_MONTH);
        // currentMinute and currentHour describe the shifted time, not the real current time.
        int currentMinute = calender.get(Calendar.MINUTE);
        int currentHour = calender.get(Calendar.HOUR_OF_DAY);

        if (currentDay == tomorrowDay) {
            // Example: at 14:10 the shifted time is 14:40, so 14:30 is listed. Another 30 minutes
            // gives 15:10, making the default 15:00; the loop then adds 15:00 through 23:30 and
            // finally 23:59.
            if (currentMinute > 30) {
                allTimes.add(currentHour + ":30");
                calender.add(Calendar.MINUTE, 30);
                tomorrowDay = calender.get(Calendar.DAY_OF_MONTH);
                // If this second shift crosses midnight, which happens when the shifted time is
                // after 23:30, the default falls back to 23:59.
                if (currentDay == tomorrowDay) {
                    time = calender.get(Calendar.HOUR_OF_DAY) + ":00";
                    yxqTv.setText(currentDate + " " + calender.get(Calendar.HOUR_OF_DAY) + ":00");
                } else {
                    time = "23:59";
                    yxqTv.setText(currentDate + " 23:59");
                }
            } else if (currentMinute == 30) {
                time = calender.get(Calendar.HOUR_OF_DAY) + ":30";
                yxqTv.setText(currentDate + " " + calender.get(Calendar.HOUR_OF_DAY) + ":30");
                allTimes.add(currentHour + ":30");
            } else {
                time = calender.get(Calendar.HOUR_OF_DAY) + ":30";
                yxqTv.setText(currentDate + " " + calender.get(Calendar.HOUR_OF_DAY) + ":30");
                allTimes.add(currentHour + ":00");
                allTimes.add(currentHour + ":30");
            }
            // Adds both half hours of every later hour. Entries read like 9:00 or 23:30, since the
            // hour is not padded.
            for (int i = currentHour + 1; i < 24; i++) {
                allTimes.add(i + ":00");
                allTimes.add(i + ":30");
            }
            // 23:59 ends the list so the last moment of the day can always be picked.
            allTimes.add("23:59");
        } else {
            // Less than 30 minutes left today: the end of the day is the only choice
            time = "23:59";
            yxqTv.setText(currentDate + " 23:59");
            allTimes.add("23:59");
        }
        mAdapter = new TimeGridAdapter(allTimes, getContext());
        gvTimes.setAdapter(mAdapter);
        // A transparent selector removes the grid's default press highlight.
        gvTimes.setSelector(new ColorDrawable(0));
        gvTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry replaces the default expiry, shows it in the highlight colour,
                // updates time for the password routine, and closes the grid.
                String selectTime = allTimes.get(position);
                yxqTv.setText(currentDate + " " + selectTime);
                yxqTv.setTextColor(getResources().getColor(R.color.color_FF088EFF));
                time = selectTime;
                gvTimes.setVisibility(View.GONE);
            }
        });

        // Fills both room name views, or leaves the screen when there is no current cell.
        getRoomName();

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button toggles the time grid between shown and hidden.
                int gridVisibility = gvTimes.getVisibility();
                gvTimes.setVisibility(gridVisibility == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        mVisitorTxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone-number picker. Request code 1000 is matched again in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 1000);
            }
        });

        // Asks for the contacts permissions when they are not already granted. The picked contact
        // is later read through the content resolver.
        if (!PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)) {
            PermissionUtils.permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).request();
        }

    }

    /**
     * Moves from the entry panel to the result panel after a successful post. Clearing the right
     * button's text removes the post label, and the name, phone and expiry are copied from the
     * form into the result views. Only after that is the share button wired.
     */
    private void showNext() {
        initTitleBar(rlTitlebar)
                .setRightBtnText("");
        mShowName.setText(mVisitorName.getText().toString().trim());
        mShowPhone.setText(mVisitorPhone.getText().toString().trim());
        mShowTime.setText(yxqTv.getText().toString().trim());
        getView().findViewById(R.id.set_pwd).setVisibility(View.GONE);
        getView().findViewById(R.id.show_pwd).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.visitor_pwd_share).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                }
        );
    }

    /**
     * Reads the current cell from the database and shared preferences. With no cell the screen
     * backs out; otherwise both the form and the result panel show the xiaoqu name and menpai,
     * separated by a space.
     */
    public void getRoomName() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(new LiteOrmHelper(getContext()), new SpUtilsHelper());
        if (currentCellInfo == null) {
            getActivity().onBackPressed();
            return;
        }
        String door = currentCellInfo.getMenpai();
        String xiaoQuName = currentCellInfo.getXiaoqu_name();
        mVisitorRoomName.setText(xiaoQuName + " " + door);
        mShowRoomName.setText(xiaoQuName + " " + door);
    }

    /**
     * Besides returning the expiry text shown in yxqTv, this fills showPwd with a message giving
     * visitorPwd and that expiry, and mShowPwd with the password alone. visitorPwd must be set
     * before it runs.
     */
    private String getDate() {
        String expireTime = yxqTv.getText().toString().trim();
        showPwd.setText("访客密码为：" + visitorPwd + "\n请于" + expireTime + "前使用密码通行");
        mShowPwd.setText(visitorPwd);
        return expireTime;
    }

    /**
     * Shares plain text made of the menpai label string, the xiaoqu name and menpai on one line,
     * and then the password message that getDate put into showPwd. Without a current
     * elevator-member record it only shows a toast.
     */
    private void share() {
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.currentCellElevatorInfo(new LiteOrmHelper(getContext()));
        if (currentCellInfo == null) {
            showToast(getString(R.string.user_no_exist));
            return;
        }
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(getString(R.string.menpai)).append(currentCellInfo.getXiaoqu_name()).append(" ").append(currentCellInfo.getMenpai()).append("\n")
                .append(showPwd.getText().toString());
        Utils.shareToActivityFilter(getActivity(), "text/plain", contentBuilder.toString(), null);
    }


    /**
     * Derives visitorPwd and reports whether that worked. Only the last four characters of the
     * chosen key password are used, so 12345678 gives 5678; fewer than four characters, or none,
     * sets FFFF and returns false. Those four characters go to the external getQ2VisitorPwd
     * together with the time without its colon, the room from getFangjian, and the decrypted card
     * password of the user-info cell.
     */
    private boolean getQ2VisitorPwd(EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean currentCellInfo) {

        String keypwd = "";
        if (currentCellInfo.getKeypwd_data() != null && !currentCellInfo.getKeypwd_data().isEmpty()) {
            List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd> keypwdList = currentCellInfo.getKeypwd_data();
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd pwdInfo : keypwdList) {
                // The empty check makes the first non-empty entry win; later entries never replace
                // it.
                if (TextUtils.isEmpty(keypwd)) {
                    keypwd = pwdInfo.getKeypwd();
                }
            }
        }
        if (currentCellInfo.getKeypwd_door_data() != null && !currentCellInfo.getKeypwd_door_data().isEmpty()) {
            List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd> doorKeypwdList = currentCellInfo.getKeypwd_door_data();
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd pwdInfo : doorKeypwdList) {
                // This only matters when keypwd_data gave nothing, because a key password already
                // found is never replaced.
                if (TextUtils.isEmpty(keypwd)) {
                    keypwd = pwdInfo.getKeypwd();
                }
            }
        }
        if (TextUtils.isEmpty(keypwd) || keypwd.length() < 4) {
            visitorPwd = "FFFF";
            return false;
        }
        // With time 14:30 this gives 1430, and 23:59 gives 2359.
        String expireTime = time.replace(":", "");
        String roomKeyPwd = keypwd.substring(keypwd.length() - 4);
        String room = currentCellInfo.getFangjian();

        UserInfoBean.InfoBean.XiaoquInfoBean cellBean = Utils.getCurrentCellInfo(new LiteOrmHelper(getContext()), new SpUtilsHelper());

        // Without the user-info cell there is no card password to use, so the routine returns
        // false.
        if (cellBean == null) {
            return false;
        }
        // A failure in decryption or in the password routine is caught and reported as false.
        try {
            AESCrypt aesCrypt = new AESCrypt();
            String pwd = aesCrypt.decrypt(cellBean.getCardPwd());
            visitorPwd = com.alroza.blue.newblueapi.Utils.getQ2VisitorPwd(pwd, expireTime, roomKeyPwd, room);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the picker started with request code 1000 and a successful result. The
        // name goes into the name field, and the number, reduced to digits, goes into the phone
        // field.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            String[] contact = getPhoneContacts(uri);
            if (contact != null) {
                /*得到data中返回的联系人姓名和联系电话*/
                String name = contact[0];
                String phone = contact[1];

                mVisitorName.setText(name);
                mVisitorPhone.setText(formatPhoneNum(phone));
            }
        }
    }

    private String[] getPhoneContacts(Uri uri) {
        // Returns name then number from the first row of the picked URI, or null when the query
        // gives no cursor or no rows. The finally block closes the cursor on every path, including
        // the early returns.
        String[] contact = new String[2];
        ContentResolver cr = getContext().getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                return contact;
            } else {
                return null;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // Drops the +86 country prefix and every non-digit character
    private String formatPhoneNum(String number) {
        // Example: +86 10-1234-5678 becomes 1012345678. The +86 alternative is tried first at each
        // position, so the prefix is removed whole instead of leaving 86 behind.
        Pattern pattern = Pattern.compile("(\\+86)|[^0-9]");
        return pattern.matcher(number).replaceAll("");
    }


    @Override
    public void onDestroy() {
        // Releases the pending post, if one was started, when the fragment is destroyed.
        super.onDestroy();
        if (sub != null)
            sub.unsubscribe();
    }

    /**
     * Shows each time string in its own grid cell. It reads from the list it was given, not from a
     * copy.
     */
    public class TimeGridAdapter extends BaseAdapter {

        private List<String> mTables;
        private LayoutInflater mInflater;
        private Context mContext;

        public TimeGridAdapter(List<String> tables, Context context) {
            this.mTables = tables;
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.vi_pwd_item_grid_list, parent, false);
                holder.mTextView = (TextView) convertView.findViewById(R.id.tv_channel_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTextView.setText(mTables.get(position));

            return convertView;
        }

        /**
         * Holds a cell's text view on that cell's tag.
         */
        public class ViewHolder {
            TextView mTextView;
        }
    }
}
