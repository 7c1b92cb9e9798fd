/*
 * Screen that requests a visitor door password: the title bar's post button reads a name and
 * phone, maps the selected duration and use-count buttons to request values and calls the
 * presenter. The radio-group listeners keep the time and times fields in step with the selection,
 * and the contact picker can fill the name and phone. When the presenter returns a password,
 * showDoorPsw builds the expiry time and opens VisitorPwdShowFragment with every value to display.
 * initEventAndData must run after the views are bound, since it attaches listeners to them.
 */
package com.norrano.elevator.ui.main.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.presenter.auth.VisitorPwdPresenter;
import com.norrano.elevator.presenter.contract.main.VisitorPwdContract;
import com.norrano.elevator.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生成访客密码
 */
@SuppressWarnings({"FieldCanBeLocal","SameParameterValue"})
public class VisitorPwdFragment extends BaseFragment<VisitorPwdPresenter> implements VisitorPwdContract.View {

    RelativeLayout mRlTitlebar;
    TextView mVisitorRoomName;
    EditText mVisitorName;
    EditText mVisitorPhone;
    ImageView mVisitorTxl;
    RadioGroup mVisitorTime;
    RadioGroup mVisitorTimes;

    // Index of the chosen duration button, 0 to 4; the post click and showDoorPsw both turn it
    // into hours.
    private int time = 0;
    // 0 for the first use-count button, 1 for the second; decides which count is sent and which
    // label is shown.
    private int times = 0;

    // The arguments bundle is empty; nothing is read back from it.
    public static VisitorPwdFragment newInstance() {
        Bundle args = new Bundle();
        VisitorPwdFragment fragment = new VisitorPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visitor_pwd;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // The right button posts the request; the left button goes back through the activity when
        // one is attached.
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setTitleText(getString(R.string.cloud_visitor))
                .setRightBtnText(getString(R.string.post)).setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String visitorName = mVisitorName.getText().toString().trim();
                String visitorPhone = mVisitorPhone.getText().toString().trim();
                // An empty phone is allowed; a non-empty one must pass Utils.isMobileExact,
                // otherwise an error toast is shown and no request is sent. The name is not
                // checked.
                if (!TextUtils.isEmpty(visitorPhone) && !Utils.isMobileExact(visitorPhone)) {
                    showError(getString(R.string.phone_error));
                    return;
                }
                String times;
                String time;
                // Maps the button index to hours: 0→"1", 1→"2", 2→"3", 3→"12", 4→"24"; any other
                // value also gives "1".
                switch (VisitorPwdFragment.this.time) {
                    case 1:
                        time = "2";//小时
                        break;
                    case 2:
                        time = "3";//小时
                        break;
                    case 3:
                        time = "12";//小时
                        break;
                    case 4:
                        time = "24";//小时
                        break;
                    default:
                        time = "1";//小时
                        break;
                }
                // Index 0 sends "1"; any other index sends "2".
                if (VisitorPwdFragment.this.times == 0) {
                    times = "1";
                } else {
                    times = "2";//无限次
                }
                // The presenter receives the trimmed name and phone plus the hour and count
                // strings; its password comes back through showDoorPsw.
                mPresenter.getDoorPsw(visitorName, visitorPhone, time, times);
            }
        }).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The default is checked before the listener is attached, so the listener does not fire
        // for it; the field is therefore set by hand to match.
        mVisitorTime.check(R.id.visitor_time1);
        time = 0;
        mVisitorTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed leave the index unchanged.
                switch (checkedId) {
                    case R.id.visitor_time1:
                        time = 0;
                        break;
                    case R.id.visitor_time2:
                        time = 1;
                        break;
                    case R.id.visitor_time3:
                        time = 2;
                        break;
                    case R.id.visitor_time4:
                        time = 3;
                        break;
                    case R.id.visitor_time5:
                        time = 4;
                        break;
                }
            }
        });
        // Same order as above: check first, set the field, then attach the listener.
        mVisitorTimes.check(R.id.visitor_times1);
        times = 0;
        mVisitorTimes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.visitor_times1:
                        times = 0;
                        break;
                    case R.id.visitor_times2:
                        times = 1;
                        break;
                }
            }
        });
        mVisitorTxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 表示去读通讯录
                Intent i = new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Request code 1000 is what onActivityResult matches to read the picked contact.
                startActivityForResult(i, 1000);
            }
        });
        //提醒权限问题
        if (!PermissionUtils.isGranted(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS)) {
            //提示权限
            PermissionUtils.permission(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS).request();
        }
        // Asks the presenter for the room name, which the view shows through showRoomName.
        mPresenter.getRoomName();
    }

    @Override
    public void showRoomName(String roomName) {
        mVisitorRoomName.setText(roomName);
    }

    // Recomputes the hour count from the current time index so the expiry equals now plus the
    // chosen hours; the email argument becomes the share name on the next screen.
    @Override
    public void showDoorPsw(String doorPsw, String email) {
        String time;
        switch (VisitorPwdFragment.this.time) {
            case 1:
                time = "2";//小时
                break;
            case 2:
                time = "3";//小时
                break;
            case 3:
                time = "12";//小时
                break;
            case 4:
                time = "24";//小时
                break;
            default:
                time = "1";//小时
                break;
        }
        Calendar cl = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        // Example: index 3 gives "12", so a current time of 09:30:00 becomes 21:30:00, formatted
        // with the pattern above.
        cl.add(Calendar.HOUR, Integer.parseInt(time));
        // Values reach the next fragment in the order room, name, phone, password, count label,
        // expiry, share name; the count label is chosen from times, 0 giving the single-use
        // string.
        start(VisitorPwdShowFragment.newInstance(mVisitorRoomName.getText().toString(),
                mVisitorName.getText().toString(),
                mVisitorPhone.getText().toString(),
                doorPsw,
                times == 0 ? getString(R.string.one_tiem) : getString(R.string.no_times), formatter.format(cl.getTime()), email));
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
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
    public Activity getContent() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the contact pick started with code 1000 is handled; cancels
        // and other requests are ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String[] contacts = getPhoneContacts(uri);
                // Null means the query returned no cursor or no row, and then the fields are left
                // as they are.
                if (contacts != null) {
                    String name = contacts[0];
                    String phone = contacts[1];
                    mVisitorName.setText(name);
                    mVisitorPhone.setText(formatPhoneNum(phone));
                }
            }
        }
    }

    // Returns {name, number} from the first row of the picked contact's uri, or null when the
    // query yields no cursor or an empty one; the cursor is closed on both paths.
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContent().getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Only the first row is read, since the picked uri points to a single phone entry.
        if (cursor.moveToFirst()) {
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);//得到联系人姓名
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contact[1] = cursor.getString(numberFieldColumnIndex);
            cursor.close();
            return contact;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 去掉+86和所有非数字字符
     */
    private String formatPhoneNum(String phoneNum) {
        // The "+86" alternative is tried first, so that prefix goes as a unit, and every other
        // non-digit goes too: "+86 123-4567" gives "1234567". "86" without the plus sign is kept.
        Pattern p = Pattern.compile("(\\+86)|[^0-9]");
        Matcher m = p.matcher(phoneNum);
        String format = m.replaceAll("");

        return format;
    }
}
