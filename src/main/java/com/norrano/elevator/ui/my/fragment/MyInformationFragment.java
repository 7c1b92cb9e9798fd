/*
 * Shows and edits the signed-in user's profile: name, age, sex, phone, a masked password and an
 * avatar. The profile arrives as a serialized bean in the arguments and fills both the views and
 * the userName, userAge and userSex fields. Name, age and sex edits go to child screens started
 * for a result, and each returned value updates its view and sends all three fields to the
 * presenter. The avatar path checks camera then storage permission, offers camera or gallery
 * through a TakePhoto instance fed this fragment's lifecycle and result callbacks, and uploads the
 * compressed image through the presenter, which answers through showHead.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.presenter.contract.my.MyInformationContract;
import com.norrano.elevator.presenter.my.MyInformationPresenter;
import com.norrano.elevator.ui.main.fragment.EditTextFragment;
import com.norrano.elevator.ui.main.fragment.RadioGroupFragment;
import com.norrano.elevator.util.CustomPhotoHelper;
import com.norrano.elevator.widget.CircleImageView;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;
import rx.functions.Action1;

public class MyInformationFragment extends BaseFragment<MyInformationPresenter> implements MyInformationContract.View, TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;

    @BindView(R.id.iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.et_name)
    TextView mEtName;
    @BindView(R.id.et_age)
    TextView mEtAge;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_pwd)
    TextView mTvPwd;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    /**
     * Arguments key for the UserInfoBean.InfoBean shown here.
     */
    public static final String MY_INFO = "my_info";
    /**
     * Action sheet for choosing camera or gallery; rebuilt each time it is shown.
     */
    private AlertView headView;
    /**
     * Permission prompt, built on first need and reused.
     */
    private AlertView mAlertView = null;
    /**
     * TakePhoto call saved by invoke while a permission answer is pending, handed back in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    /**
     * Created lazily by getTakePhoto; go through that method rather than this field.
     */
    private TakePhoto takePhoto;
    private CustomPhotoHelper mCustomPhotoHelper;
    private UserInfoBean.InfoBean mInfoBean;

    /**
     * Current values of the three fields every updateUserInfo call sends together, so editing one
     * resends the other two unchanged.
     */
    private String userName;
    private String userAge;
    /**
     * 0 means female and any other value male, as with the bean's sex string.
     */
    private int userSex;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_information;
    }


    /**
     * Hands the saved state to TakePhoto, creating it if needed, before the base class's onCreate;
     * onSaveInstanceState writes that state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts the bean under MY_INFO; initEventAndData reads it back, and a null bean leaves the
     * views unfilled.
     */
    public static MyInformationFragment newInstance(UserInfoBean.InfoBean info) {
        Bundle args = new Bundle();
        args.putSerializable(MY_INFO, info);
        MyInformationFragment fragment = new MyInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    /**
     * Back first closes whichever dialog is open, avatar menu before permission prompt, and only
     * then falls through to the base handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (headView != null && headView.isShowing()) {
            headView.dismiss();
            return true;
        }
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    protected void initEventAndData() {
        mCustomPhotoHelper = new CustomPhotoHelper();
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back runs inside a subscription registered with the presenter through addSub;
                // the Observable emits one empty string, which the handler ignores.
                mPresenter.addSub(Observable.just("")
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String wimEyes) {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }));
            }
        }).setTitleText(getString(R.string.user_info));

        // Without arguments or a bean the views stay empty and the fields keep their defaults:
        // null name and age, sex 0.
        Bundle intentExtras = getArguments();
        if (intentExtras != null) {
            mInfoBean = (UserInfoBean.InfoBean) intentExtras.getSerializable(MY_INFO);
            if (mInfoBean != null) {
                mEtName.setText(mInfoBean.getTrue_name());
                mTvPhone.setText(mInfoBean.getPhone());
                mEtAge.setText(mInfoBean.getAge());
                // Only the exact string "0" shows female; anything else, null included, shows
                // male.
                mTvSex.setText(getString("0".equals(mInfoBean.getSex()) ? R.string.female : R.string.male));
                mTvPwd.setText("******");
                userName = mInfoBean.getTrue_name();
                userAge = mInfoBean.getAge();
                // An empty or null sex becomes 1, male; any other string must be a whole number or
                // parseInt throws. Example: "0" gives 0, "" gives 1.
                userSex = TextUtils.isEmpty(mInfoBean.getSex()) ? 1 : Integer.parseInt(mInfoBean.getSex());
                // The default photo shows while loading and when the head URL fails.
                RequestOptions options = new RequestOptions();
                options.error(R.mipmap.icon_chat_default_photo).placeholder(R.mipmap.icon_chat_default_photo);
                Glide.with(getActivity()).load(mInfoBean.getHead_url()).apply(options).into(mIvHead);
            }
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

    /**
     * Dispatches the profile rows; name, age and sex use request codes 295, 296 and 297, which
     * onFragmentResult matches.
     */
    @OnClick({R.id.tv_exit, R.id.iv_head, R.id.rl_name, R.id.rl_age, R.id.rl_sex, R.id.rl_charge_pwd, R.id.rl_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                // Exit is left to subscribers of ExitMainEvent on the default EventBus; this
                // fragment only posts it.
                ExitMainEvent exitMainEvent = new ExitMainEvent();
                exitMainEvent.setWhat("exit");
                EventBus.getDefault().post(exitMainEvent);
                break;
            case R.id.iv_head:
                checkCameraPermission();
                break;
            case R.id.rl_name:
                // The editor opens with the current text, trimmed, as its starting value.
                startForResult(EditTextFragment.newInstance(getString(R.string.name), getString(R.string.please_import_name), mEtName.getText().toString().trim()), 295);
                break;
            case R.id.rl_age:
                startForResult(EditTextFragment.newInstance(getString(R.string.age), getString(R.string.please_enter_age), mEtAge.getText().toString().trim()), 296);
                break;
            case R.id.rl_sex:
                // The options are listed female then male, so index 0 is female, matching the "0"
                // convention. The preselection comes from userSex, which the edits here keep
                // current.
                startForResult(RadioGroupFragment.newInstance(getString(R.string.sex), new String[]{getString(R.string.female), getString(R.string.male)}, userSex), 297);
                break;
            case R.id.rl_charge_pwd:
                ChangePswFragment changePswFragment = new ChangePswFragment();
                Bundle bundle = new Bundle();
                // The whole bean goes under the key "phone".
                bundle.putSerializable("phone", mInfoBean);
                changePswFragment.setArguments(bundle);
                start(changePswFragment);
                break;
            case R.id.rl_phone:
                ChangePhoneFragment changePhoneFragment = new ChangePhoneFragment();
                Bundle bundle1 = new Bundle();
                // Needs mInfoBean from the arguments; its phone and id go to the phone-change
                // screen.
                bundle1.putString("phone", mInfoBean.getPhone());
                bundle1.putString("user_id", mInfoBean.getId());
                changePhoneFragment.setArguments(bundle1);
                start(changePhoneFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's state alongside the fragment's own.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Each branch needs both its request code and the child's RESULTCODE, so any other result
        // changes nothing. The new value replaces its field, updates its view and is sent with the
        // other two. Example: returning age "30" with userSex 0 calls updateUserInfo(userName,
        // "30", "0").
        if (requestCode == 295 && resultCode == EditTextFragment.RESULTCODE) {
            //姓名返回值
            userName = data.getString("result");
            mEtName.setText(userName);
            mPresenter.updateUserInfo(userName, userAge, userSex + "");
        } else if (requestCode == 296 && resultCode == EditTextFragment.RESULTCODE) {
            //年龄返回值
            userAge = data.getString("result");
            mEtAge.setText(userAge);
            mPresenter.updateUserInfo(userName, userAge, userSex + "");
        } else if (requestCode == 297 && resultCode == RadioGroupFragment.RESULTCODE) {
            //性别返回值
            userSex = data.getInt("result");
            mTvSex.setText(getString(userSex == 0 ? R.string.female : R.string.male));
            mPresenter.updateUserInfo(userName, userAge, userSex + "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards camera and gallery results to TakePhoto, which reports through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 下面这部分处理获取相机权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant results into a TakePhoto permission type and lets PermissionManager
        // resume or drop the call saved in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps TakePhotoImpl in a proxy bound to this fragment, so TakePhoto calls pass
            // through invoke for a permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        KLog.e(new Gson().toJson(result));
        // Uploads only when TakePhoto produced a compressed file; an empty path sends nothing.
        if (!TextUtils.isEmpty(result.getImage().getCompressPath())) {
            File file = new File(result.getImage().getCompressPath());
            mPresenter.updateHead(file);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        showError(getString(R.string.re_take_photo));
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission the requested TakePhoto method needs; on WAIT the call is kept so
        // onRequestPermissionsResult can finish it once the user answers.
        PermissionManager.TPermissionType permissionType = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            this.invokeParam = invokeParam;
        }
        return permissionType;
    }

    @Override
    public void showHead(String url) {
        // Same placeholder and error image as the initial load.
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.icon_chat_default_photo).placeholder(R.mipmap.icon_chat_default_photo);
        Glide.with(getActivity()).load(url).apply(options).into(mIvHead);
    }


    @Override
    public Activity getMContext() {
        return getActivity();
    }

    @Override
    public void finish() {
        // Goes back 500 ms later, posted on the title bar; skipped if no activity is attached by
        // then.
        mRlTitlebar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }, 500);
    }

    /**
     * 检查相机和存储权限，都已授权时显示头像选择菜单，否则弹出授权提示
     */
    private void checkCameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(getMContext(), Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            // Both rationale branches call showGrant, so the prompt is the same either way; this
            // method never requests the permissions itself.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getMContext(), Manifest.permission.CAMERA)) {
                showGrant();
            } else {
                showGrant();
            }
            return;
        }
        int storagePermission = ContextCompat.checkSelfPermission(getMContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getMContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showGrant();
            } else {
                showGrant();
            }
            return;
        }
        showHeadView();
    }

    public void showGrant() {
        // Builds the prompt on the first call and reuses it afterwards.
        if (mAlertView == null) {
            mAlertView = new AlertView.Builder().setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.camera_info_permission))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener((o, position) -> {
                        // Position 0 opens the avatar menu 500 ms later through the fragment's
                        // root view; other positions do nothing here.
                        if (position == 0) {
                            getView().postDelayed(this::showHeadView, 500);
                        }
                    })
                    .build();
        }
        mAlertView.show();
    }

    public void showHeadView() {
        // Creates a fresh action sheet on each call and keeps it in headView for
        // onBackPressedSupport.
        headView = new AlertView(getString(R.string.update_icon), null, getString(R.string.cancel), null, new String[]{getString(R.string.take_picture), getString(R.string.album_check)}, getActivity(), AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 captures with the camera and 1 picks from the gallery, both through
                // CustomPhotoHelper and the shared TakePhoto; results arrive in takeSuccess.
                switch (position) {
                    case 0:
                        mCustomPhotoHelper.takePhoto(getTakePhoto());
                        break;
                    case 1:
                        mCustomPhotoHelper.selectGallery(getTakePhoto());
                        break;
                    default:
                        break;
                }
            }
        });
        headView.show();
    }
}
