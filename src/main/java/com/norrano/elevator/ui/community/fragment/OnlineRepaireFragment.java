/*
 * Runs the online repair request form: the user picks a repair category, contact and address and
 * adds up to three photos, and the form is then sent to the presenter as text fields plus
 * multipart image bodies. Photos come from the TakePhoto library; the camera button goes through a
 * permission check, then an action sheet, then the library, and TakePhoto reports back through
 * takeSuccess, takeFail or takeCancel. The contact and address screens post RepaireEvent objects
 * over EventBus, which fill in the matching text views. The three image slots imageOne..imageThree
 * are shared by the add, remove and submit code.
 */
package com.norrano.elevator.ui.community.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.jipush.ExampleUtil;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.event.RepaireEvent;
import com.norrano.elevator.presenter.community.OnlineRepairePrsenter;
import com.norrano.elevator.presenter.contract.community.OnlineRepaireContract;
import com.norrano.elevator.util.CustomOptionPhotoHelper;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnlineRepaireFragment extends BaseFragment<OnlineRepairePrsenter> implements OnlineRepaireContract.View, TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.tv_repaire_fisrtsort)
    TextView mTvRepaireFisrtsort;
    @BindView(R.id.tv_repaire_secondsort)
    TextView mTvRepaireSecondsort;
    @BindView(R.id.tv_repaire_address)
    TextView mTvRepaireAddress;
    @BindView(R.id.tv_repaire_phone)
    TextView mTvRepairePhone;
    @BindView(R.id.et_repaire_describe)
    EditText mEtRepaireDes;
    @BindView(R.id.chat_img)
    ImageView mChatImg;
    @BindView(R.id.chat_img_1)
    ImageView mChatImg1;
    @BindView(R.id.chat_img_2)
    ImageView mChatImg2;
    @BindView(R.id.chat_img_3)
    ImageView mChatImg3;
    @BindView(R.id.chat_img_close_1)
    ImageView mChatImgClose1;
    @BindView(R.id.chat_img_close_2)
    ImageView mChatImgClose2;
    @BindView(R.id.chat_img_close_3)
    ImageView mChatImgClose3;
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.chat_img_layout_1)
    FrameLayout mChatImgLayout1;
    @BindView(R.id.chat_img_layout_2)
    FrameLayout mChatImgLayout2;
    @BindView(R.id.chat_img_layout_3)
    FrameLayout mChatImgLayout3;
    /**
     * Started as soon as the view is set up, so the camera button must not be tapped before
     * initEventAndData has run.
     */
    private CustomOptionPhotoHelper mCustomPhotoHelper;

    private InvokeParam invokeParam;
    private TakePhoto takePhoto;
    /**
     * Set when the user picks an item in the photo-source sheet, and read by takeSuccess to decide
     * whether to read the list of gallery images or the single camera image.
     */
    private int photoType;//拍照还是选取相册 0 拍照 1 选取相册

    private LinkagePicker picker;
    /**
     * Photo slots, filled in order one to three and shifted down on removal, so the non-null slots
     * always form a prefix (for example one and two set, three empty).
     */
    private File imageOne, imageTwo, imageThree;
    /**
     * Permission prompt, built once and reused on later calls; alertView below is the photo-source
     * sheet and is rebuilt on every call.
     */
    private AlertView mAlertView = null;
    private AlertView alertView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto is given the saved state before the base fragment restores its own state, so a
        // capture that was in progress when the activity was recreated can still deliver its
        // result.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration is tied to onCreate, but unregistering happens as soon as the view is
        // destroyed, so no events reach handlers that touch views after that.
        EventBus.getDefault().unregister(this);
        if (picker != null && picker.isShowing()) picker.dismiss();
    }

    public static OnlineRepaireFragment newInstance() {
        Bundle args = new Bundle();
        OnlineRepaireFragment fragment = new OnlineRepaireFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void event(RepaireEvent event) {
        if (event == null) return;
        if ("RepaireAddressFragment".equals(event.getTag())) {
            mTvRepaireAddress.setText(event.getAnyString());
        } else if ("RepaireConactFragment".equals(event.getTag())) {
            // The contact screen sends "name-phone", and it is shown here as "name·phone". The
            // submit code splits on that "·" to get the two parts back.
            String[] conact = event.getAnyString().split("-");
            mTvRepairePhone.setText(conact[0] + "·" + conact[1]);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_repaire;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Sets up the title bar, binds the add-photo button and the three remove buttons, and then
        // asks the presenter for the saved contact so the phone row is filled in ahead of time.
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(v -> getActivity().onBackPressed()).setTitleText(getString(R.string.online_repairs));
        mCustomPhotoHelper = new CustomOptionPhotoHelper();
        mChatImg.setOnClickListener(v -> checkCameraPermission());
        // Removing photo one moves each later photo down one slot to keep the prefix order. For
        // example, with A, B and C, slot one becomes B, slot two becomes C and slot three is
        // hidden. With only A and B, slot one becomes B and slot two is hidden.
        mChatImgClose1.setOnClickListener(v -> {
            RequestOptions options = new RequestOptions();
            if (imageTwo != null) {
                imageOne = imageTwo;
                Glide.with(getActivity()).load(imageOne).apply(options).into(mChatImg1);
                imageTwo = null;
                mChatImgLayout2.setVisibility(View.GONE);
            } else {
                imageOne = null;
                mChatImgLayout1.setVisibility(View.GONE);
            }

            if (imageThree != null) {
                imageTwo = imageThree;
                Glide.with(getActivity()).load(imageTwo).apply(options).into(mChatImg2);
                imageThree = null;
                mChatImgLayout2.setVisibility(View.VISIBLE);
                mChatImgLayout3.setVisibility(View.GONE);
            }
            // At least one slot is now free, so the add button is shown again.
            mChatImg.setVisibility(View.VISIBLE);
        });
        // Removing photo two moves photo three into slot two if it exists. Otherwise it just
        // clears slot two.
        mChatImgClose2.setOnClickListener(v -> {
            RequestOptions options = new RequestOptions();
            if (imageThree != null) {
                imageTwo = imageThree;
                Glide.with(getActivity()).load(imageTwo).apply(options).into(mChatImg2);
                imageThree = null;
                mChatImgLayout3.setVisibility(View.GONE);
            } else {
                imageTwo = null;
                mChatImgLayout2.setVisibility(View.GONE);
            }
            mChatImg.setVisibility(View.VISIBLE);
        });
        mChatImgClose3.setOnClickListener(v -> {
            imageThree = null;
            mChatImgLayout3.setVisibility(View.GONE);
            mChatImg.setVisibility(View.VISIBLE);
        });
        mPresenter.queryConact();
    }

    /**
     * If CAMERA is missing, or else WRITE_EXTERNAL_STORAGE, the grant prompt is shown, and both
     * rationale branches do the same thing. Only when both permissions are held does it go
     * straight to the photo-source sheet.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getMContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getMContext(),
                    Manifest.permission.CAMERA)) {
                showGrant();
            } else {
                showGrant();
            }
        } else if (ContextCompat.checkSelfPermission(getMContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getMContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showGrant();
            } else {
                showGrant();
            }
        } else {
            showAlertView();
        }

    }


    /**
     * Shows the permission prompt. Clicking the item at position 0 opens the photo-source sheet
     * after 500 ms, posted on the fragment's view.
     */
    public void showGrant() {
        if (mAlertView == null) {
            mAlertView = new AlertView.Builder()
                    .setContext(getContext()).setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.camera_info_permission))
                    .setCancelText(getString(R.string.cancel)).setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener((o, position) -> {
                        if (position == 0) {
                            getView().postDelayed(this::showAlertView, 500);
                        }
                    }).build();
        }
        mAlertView.show();
    }

    /**
     * Builds a new action sheet with take-picture at position 0 and album at position 1 and shows
     * it.
     */
    private void showAlertView() {
        alertView = new AlertView(getString(R.string.post_img), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.take_picture), getString(R.string.album_check)},
                getActivity(), AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    mCustomPhotoHelper.takePhoto(getTakePhoto());
                    photoType = 0;
                } else if (position == 1) {
                    photoType = 1;
                    // The gallery limit is the number of empty slots. For example, with only
                    // imageOne set, count is 2. With all three set, count is 0 and the gallery is
                    // not opened.
                    int count = 0;
                    if (imageOne == null) count++;
                    if (imageTwo == null) count++;
                    if (imageThree == null) count++;
                    if (count == 0) return;
                    mCustomPhotoHelper.selectGallery(getTakePhoto(), count);
                }

            }
        });
        alertView.show();
    }

    @Override
    public boolean onBackPressedSupport() {
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            return true;
        }
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void showError(String errorMsg) {
        showMyToast(errorMsg);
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
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto needs this call to receive the camera or gallery result. That result then
        // comes back through takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes a TakePhoto call that invoke() put on hold while waiting for permission, using
        // the invokeParam it stored.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * Created lazily and cached. The proxy is bound with this fragment as its InvokeListener, so
     * calls made through it can be routed to invoke() for a permission check first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        RequestOptions options = new RequestOptions();
        if (photoType == 1) {//选取相册
            List<TImage> images = result.getImages();
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    if (imageOne == null) {
                        imageOne = new File(images.get(i).getCompressPath());
                        Glide.with(getActivity()).load(imageOne).apply(options).into(mChatImg1);
                        mChatImgLayout1.setVisibility(View.VISIBLE);
                    } else {
                        if (imageTwo == null) {
                            imageTwo = new File(images.get(i).getCompressPath());
                            Glide.with(getActivity()).load(imageTwo).apply(options).into(mChatImg2);
                            mChatImgLayout2.setVisibility(View.VISIBLE);
                        } else {
                            if (imageThree == null) {
                                imageThree = new File(images.get(i).getCompressPath());
                                Glide.with(getActivity()).load(imageThree).apply(options).into(mChatImg3);
                                mChatImgLayout3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else {//拍照
            // A camera result with an empty compress path leaves every slot unchanged.
            if (!TextUtils.isEmpty(result.getImage().getCompressPath())) {
                if (imageOne == null) {
                    imageOne = new File(result.getImage().getCompressPath());
                    Glide.with(getActivity()).load(imageOne).apply(options).into(mChatImg1);
                    mChatImgLayout1.setVisibility(View.VISIBLE);
                } else {
                    if (imageTwo == null) {
                        imageTwo = new File(result.getImage().getCompressPath());
                        Glide.with(getActivity()).load(imageTwo).apply(options).into(mChatImg2);
                        mChatImgLayout2.setVisibility(View.VISIBLE);
                    } else {
                        if (imageThree == null) {
                            imageThree = new File(result.getImage().getCompressPath());
                            Glide.with(getActivity()).load(imageThree).apply(options).into(mChatImg3);
                            mChatImgLayout3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // Hide the add button once all three slots are full. The remove handlers show it again.
        if (imageOne != null && imageTwo != null && imageThree != null) {
            mChatImg.setVisibility(View.GONE);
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
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void showSelectProject(LinkagePicker.DataProvider provider) {
        picker = new LinkagePicker(getActivity(), provider);
        picker.setSelectedIndex(0, 0);
        picker.setTitleText(R.string.check_project);
        picker.setLineConfig(new WheelView.LineConfig(0f));
        picker.setOnLinkageListener(new LinkagePicker.OnLinkageListener() {
            @Override
            public void onPicked(String first, String second, String third) {
                mTvRepaireFisrtsort.setText(first);
                mTvRepaireSecondsort.setText(second);
            }
        });
        picker.show();
    }

    @Override
    public void showConact(UserInfoBean.InfoBean bean) {
        // Uses the same "name·phone" format as the event handler so that submit can split it the
        // same way.
        mTvRepairePhone.setText(bean.getTrue_name() + "·" + bean.getPhone());
    }

    @Override
    public void jump() {
        getActivity().onBackPressed();
    }

    /**
     * Hides the soft keyboard for the window that holds v, and does nothing when the input method
     * service is missing or not active.
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @OnClick({R.id.rl_repaire_project, R.id.tv_repaire_submit, R.id.rl_repaire_conact, R.id.rl_repaire_address})
    public void onClick(View view) {
        HideKeyboard(view);
        switch (view.getId()) {
            case R.id.rl_repaire_project:
                mPresenter.canRepaireProject();
                break;
            case R.id.tv_repaire_submit:
                String addree = mTvRepaireAddress.getText().toString().trim();
                String conact = mTvRepairePhone.getText().toString().trim();
                // The contact row is split on "·". For example, "Li·13800000000" gives name "Li"
                // and phone "13800000000". Text with no "·" gives an empty phone, which is then
                // rejected below.
                String[] name = conact.split("·");
                String conactName = name[0];
                String phone = name.length > 1 ? name[1] : "";
                String address = mTvRepaireFisrtsort.getText().toString().trim();
                String address2 = mTvRepaireSecondsort.getText().toString().trim();
                String desc = mEtRepaireDes.getText().toString().trim();
                Map<String, RequestBody> multipartBody = new HashMap<>();
                if (imageOne != null) {
                    RequestBody body = RequestBody.create(MediaType.parse("image/png"), imageOne);
                    multipartBody.put("file_1\";filename=\"" + imageOne.getName(), body);
                }
                if (imageTwo != null) {
                    RequestBody body = RequestBody.create(MediaType.parse("image/png"), imageTwo);
                    multipartBody.put("file_2\";filename=\"" + imageTwo.getName(), body);
                }
                if (imageThree != null) {
                    RequestBody body = RequestBody.create(MediaType.parse("image/png"), imageThree);
                    multipartBody.put("file_3\";filename=\"" + imageThree.getName(), body);
                }
                // Checks run in order, and the first failure shows an error and stops: phone, then
                // contact name, then at least one photo. The request bodies are built before the
                // checks, but they are simply discarded when a check fails.
                if (ExampleUtil.isEmpty(phone)) {
                    showError(getString(R.string.phone_no_null));
                    return;
                }
                if (ExampleUtil.isEmpty(conactName)) {
                    showError(getString(R.string.name_no_null));
                    return;
                }
                if (multipartBody.size() == 0 || multipartBody.isEmpty()) {
                    showError(getString(R.string.post_one_img));
                    return;
                }
                // The two category texts are joined into one string and passed with the address,
                // description and contact. The presenter calls jump() when it is done.
                mPresenter.submitRepaire(addree, desc, address + address2, phone, conactName, multipartBody);
                break;
            case R.id.rl_repaire_conact:
                start(new RepaireConactFragment());
                break;
            case R.id.rl_repaire_address:
                start(new RepaireAddressFragment());
                break;
        }
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }
}
