/*
 * Screen for writing a post: the user picks a section tag, enters a title and body, and attaches
 * up to three images, and the title-bar button passes them to the presenter. The presenter fills
 * the tag row through showSections. It reports back through setIsPost, killSelf and the progress
 * and error callbacks. Images come through the TakePhoto library, whose instance is created lazily
 * and is fed this fragment's activity results, saved state and permission results. The three File
 * fields form an ordered set of slots: takeSuccess fills them front to back, onClick closes gaps
 * when one is removed, and the add button is hidden only while all three are full.
 */
package com.norrano.elevator.ui.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.main.SectionBean;
import com.norrano.elevator.presenter.auth.PublishChatPresenter;
import com.norrano.elevator.presenter.contract.main.PublishChatContract;
import com.norrano.elevator.util.CustomOptionPhotoHelper;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the presenter's view, as TakePhoto's result and permission-invoke listener, and as the
 * click handler for the three remove buttons.
 */
public class PublishChatFragment extends BaseFragment<PublishChatPresenter> implements PublishChatContract.View,
        TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener {

    //标题栏指示View
    RelativeLayout mRlTitlebar;

    /**
     * Section tags; the positions it reports as selected are indexes into mSbs.
     */
    TagFlowLayout mTypeTFL;

    EditText mChatTitle;

    EditText mChatContent;

    ImageView mChatImg;
    ImageView mChatImg1;
    ImageView mChatImg2;
    ImageView mChatImg3;
    ImageView mChatImgClose1;
    ImageView mChatImgClose2;
    ImageView mChatImgClose3;

    FrameLayout mChatImgLayout1;
    FrameLayout mChatImgLayout2;
    FrameLayout mChatImgLayout3;

    TextView mChatRule;

    /**
     * Guards against double submission: set true when publish is pressed, and cleared on each
     * validation failure; otherwise only setIsPost clears it.
     */
    private boolean isPost = false;
    /**
     * Sections from the presenter; while this is null or empty, pressing publish does nothing.
     */
    private List<SectionBean> mSbs;
    private CustomOptionPhotoHelper mCustomPhotoHelper;
    /**
     * Section chosen at the last publish press; it keeps its value between presses.
     */
    private SectionBean mCurrentSB;
    /**
     * Attached images in slot order; a later slot is non-null only when every earlier one is,
     * which takeSuccess and onClick keep true.
     */
    private File imageOne, imageTwo, imageThree;
    /**
     * Permission explanation dialog, built on first need and then reused.
     */
    private AlertView mAlertView = null;


    private TakePhoto takePhoto;
    /**
     * TakePhoto call held back by invoke while permission is still being requested, handed back in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_chat;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setTitleText(getString(R.string.go_post))
                .setRightBtnText(getString(R.string.publish))
                .setRightBtnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores presses while a previous submit is still pending.
                        if(isPost){
                            return;
                        }
                        isPost = true;
                        // With no sections loaded the press is dropped and the guard released, so
                        // a later press can try again.
                        if(mSbs!=null && !mSbs.isEmpty()){
                            if(mTypeTFL.getSelectedList().isEmpty()){
                                showError(getString(R.string.please_check_type));
                                isPost = false;
                                return;
                            }
                            // If several positions are selected, the one the iterator yields last
                            // wins.
                            Iterator<Integer> it = mTypeTFL.getSelectedList().iterator();
                            while(it.hasNext()) {
                                mCurrentSB = mSbs.get(it.next());
                            }
                            // The loop ran at least once here, so this is reached only when the
                            // selected list entry itself is null.
                            if(mCurrentSB==null){
                                showError(getString(R.string.please_check_type));
                                isPost = false;
                                return;
                            }
                            // Both fields are trimmed, so text made only of spaces counts as
                            // empty.
                            String title = mChatTitle.getText().toString().trim();
                            String content = mChatContent.getText().toString().trim();
                            if(TextUtils.isEmpty(title)){
                                showError(getString(R.string.title_not_null));
                                isPost = false;
                                return ;
                            }
                            if(TextUtils.isEmpty(content)){
                                showError(getString(R.string.context_not_null));
                                isPost = false;
                                return ;
                            }
                            // A null imageOne means no images at all, because slots fill front to
                            // back; otherwise all three are passed, and the trailing ones may be
                            // null.
                            if(imageOne==null){
                                mPresenter.postChat(mCurrentSB.getId(),title,content);
                            }else{
                                mPresenter.postImage(mCurrentSB.getId(),title,content,imageOne,imageTwo,imageThree);
                            }
                        }else{
                            isPost = false;
                            return;
                        }
                    }
                })
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });
        // Created here so it exists before the photo menu can be opened.
        mCustomPhotoHelper = new CustomOptionPhotoHelper();
        // Only starts the request; the tags appear when the presenter calls showSections.
        mPresenter.getSectionList();
        // The add-image button goes through the permission check before any menu opens.
        mChatImg.setOnClickListener(view -> {
            checkCameraPermission();
        });
        mChatRule.setOnClickListener(view ->{
            start(XMTRuleFragment.newInstance());
        });

        // All three remove buttons share onClick, which tells them apart by view id.
        mChatImgClose1.setOnClickListener(this);
        mChatImgClose2.setOnClickListener(this);
        mChatImgClose3.setOnClickListener(this);
    }

    /**
     * Opens the photo menu only when both the camera and the storage-write permission are granted;
     * if either is missing, it shows the explanation dialog, whatever
     * shouldShowRequestPermissionRationale returns. Camera is checked first and returns early, so
     * at most one dialog is shown per tap.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                //权限未被勾选 用户请求权限
                showGrant();
            } else {
                showGrant();
            }
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //权限未被勾选 用户请求权限
                showGrant();
            } else {
                showGrant();
            }
        } else {
            //已获取权限 直接拍照
            showAlertView();
        }
    }

    /**
     * Builds the explanation dialog on first use and shows it. Choosing the item at position 0
     * opens the photo menu 500 ms later, posted on the fragment's root view; this method makes no
     * permission request itself.
     */
    public void  showGrant(){
        if (mAlertView == null) {
            mAlertView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.camera_info_permission))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener((o, position) -> {
                        if (position==0) {
                            getView().postDelayed(() -> showAlertView(),500);
                        }
                    })
                    .build();
        }
        mAlertView.show();
    }

    /**
     * Photo-source menu, rebuilt on each showAlertView call; onBackPressedSupport closes it if it
     * is showing.
     */
    private AlertView alertView;
    /**
     * Offers camera (position 0) or gallery (position 1). It records the choice in photoType so
     * that takeSuccess knows whether to read one image or a list.
     */
    private void showAlertView() {
        alertView = new AlertView(getString(R.string.post_img), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.take_picture),
                        getString(R.string.album_check)
                },
                getActivity(), AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                    /*
                    初始化拍照类型
                     */
                        mCustomPhotoHelper.takePhoto(getTakePhoto());
                        photoType = 0;
                        break;
                    case 1:
                        photoType = 1;
                        // Counts empty slots so the gallery cannot return more than fit; for
                        // example, with imageOne set and the other two null, maxSize is 2.
                        int maxSize = 0;
                        if(imageOne==null){
                            maxSize++;
                        }
                        if(imageTwo==null){
                            maxSize++;
                        }
                        if(imageThree==null){
                            maxSize++;
                        }
                        // With every slot full, the gallery is not opened at all.
                        if(maxSize==0){
                            return;
                        }
                        mCustomPhotoHelper.selectGallery(getTakePhoto(),maxSize);
                        break;

                }

            }
        });
        alertView.show();

    }

    /**
     * 0 for camera, 1 for gallery; read by takeSuccess when the result arrives.
     */
    private int photoType;

    @Override
    public void setIsPost(boolean isPost) {
        this.isPost = isPost;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public boolean onBackPressedSupport() {
        if(mAlertView!=null && mAlertView.isShowing()){
            mAlertView.dismiss();
            return true;
        }
        if(alertView!=null && alertView.isShowing()){
            alertView.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public Activity getContent() {
        return getActivity();
    }

    @Override
    public void showSections(List<SectionBean> sbs) {
        mSbs = sbs;
        mTypeTFL.setAdapter(new TagAdapter<SectionBean>(sbs) {

            @Override
            public View getView(FlowLayout parent, int position, SectionBean sb) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.section_tv,
                        mTypeTFL, false);
                // Shows the name wrapped in # marks, for example "#news#" for a section named
                // news.
                tv.setText("#"+sb.getSec_name()+"#");
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                // Selected and unselected tags differ only by background and text colour; the
                // super calls keep the adapter's own handling.
                super.onSelected(position, view);
                ((TextView)view).setBackground(getResources().getDrawable(R.drawable.round_gray_blue_bg));
                ((TextView)view).setTextColor(getResources().getColor(R.color.color_FF088EFF));
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                ((TextView)view).setBackground(getResources().getDrawable(R.drawable.round_gray_bg));
                ((TextView)view).setTextColor(getResources().getColor(R.color.color_FF666666));
            }


        });
        mTypeTFL.getAdapter().setSelectedList(0);
    }

    @Override
    public void killSelf() {
        mRlTitlebar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        },500);
    }

    /**
     * Factory with an empty argument bundle; the fragment reads no arguments.
     */
    public static PublishChatFragment newInstance() {
        Bundle args = new Bundle();
        PublishChatFragment fragment = new PublishChatFragment();
        fragment.setArguments(args);
        return fragment;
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
    public void onSaveInstanceState(android.os.Bundle outState) {
        // Lets TakePhoto keep its pending capture state in the same bundle, so a capture started
        // before recreation can still finish.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results go to TakePhoto first, which ends in takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Turns the raw result into a permission type and gives it, together with the call saved
        // by invoke, back to PermissionManager so the held-back TakePhoto call can continue.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Built once and bound through TakePhotoInvocationHandler with this fragment as the
        // InvokeListener, so invoke is consulted when TakePhoto methods run.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 获取压缩后的图片
     */
    @Override
    public void takeSuccess(TResult result) {

        // Logs the whole result as JSON.
        KLog.e(new Gson().toJson(result));
        RequestOptions options = new RequestOptions();
        if(photoType == 1){
            List<TImage> list = result.getImages();
            if(list != null && list.size()>0){
                // images beyond the three free slots are skipped
                for (int i=0;i<list.size();i++){
                    if(imageOne==null){
                        imageOne = new File(list.get(i).getCompressPath());
                        Glide.with(getActivity()).load(imageOne)
                                .apply(options)
                                .into(mChatImg1);
                        mChatImgLayout1.setVisibility(View.VISIBLE);
                    }else if(imageTwo==null){
                        imageTwo = new File(list.get(i).getCompressPath());
                        Glide.with(getActivity()).load(imageTwo)
                                .apply(options)
                                .into(mChatImg2);
                        mChatImgLayout2.setVisibility(View.VISIBLE);
                    }else if(imageThree==null){
                        imageThree = new File(list.get(i).getCompressPath());
                        Glide.with(getActivity()).load(imageThree)
                                .apply(options)
                                .into(mChatImg3);
                        mChatImgLayout3.setVisibility(View.VISIBLE);
                    }
                }
            }

        }else{
            // An empty compressed path leaves every slot unchanged.
            if(!TextUtils.isEmpty(result.getImage().getCompressPath())){
                if(imageOne==null){
                    imageOne = new File(result.getImage().getCompressPath());
                    Glide.with(getActivity()).load(imageOne)
                            .apply(options)
                            .into(mChatImg1);
                    mChatImgLayout1.setVisibility(View.VISIBLE);
                }else if(imageTwo==null){
                    imageTwo = new File(result.getImage().getCompressPath());
                    Glide.with(getActivity()).load(imageTwo)
                            .apply(options)
                            .into(mChatImg2);
                    mChatImgLayout2.setVisibility(View.VISIBLE);
                }else if(imageThree==null){
                    imageThree = new File(result.getImage().getCompressPath());
                    Glide.with(getActivity()).load(imageThree)
                            .apply(options)
                            .into(mChatImg3);
                    mChatImgLayout3.setVisibility(View.VISIBLE);
                }
            }
        }
        // Hides the add button once all slots are filled; each remove case in onClick shows it
        // again.
        if(imageOne!=null && imageTwo!=null && imageThree != null){
            mChatImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The same retry message is shown whatever msg says.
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
    public void onClick(View view) {

        RequestOptions options = new RequestOptions();
        switch (view.getId()){
            case R.id.chat_img_close_1 :
                // When there is no second image, the first was the only one, so its frame is
                // simply hidden.
                if(imageTwo!=null){
                    imageOne = imageTwo;
                    Glide.with(getActivity()).load(imageOne)
                            .apply(options)
                            .into(mChatImg1);
                    imageTwo = null;
                    mChatImgLayout2.setVisibility(View.GONE);
                }else{
                    imageOne = null;
                    mChatImgLayout1.setVisibility(View.GONE);
                }
                // Runs after the first shift has already cleared imageTwo, so the third image
                // moves into slot two and frame 2 is shown again.
                if(imageThree!=null){
                    imageTwo = imageThree;
                    Glide.with(getActivity()).load(imageTwo)
                            .apply(options)
                            .into(mChatImg2);
                    imageThree = null;
                    mChatImgLayout2.setVisibility(View.VISIBLE);
                    mChatImgLayout3.setVisibility(View.GONE);

                }
                mChatImg.setVisibility(View.VISIBLE);
                break;
            case R.id.chat_img_close_2 :
                // Only the third image can move forward here; the first slot is not touched.
                if(imageThree!=null){
                    imageTwo = imageThree;
                    Glide.with(getActivity()).load(imageTwo)
                            .apply(options)
                            .into(mChatImg2);
                    imageThree = null;
                    mChatImgLayout3.setVisibility(View.GONE);
                }else{
                    imageTwo = null;
                    mChatImgLayout2.setVisibility(View.GONE);
                }
                mChatImg.setVisibility(View.VISIBLE);

                break;
            case R.id.chat_img_close_3 :
                // The last slot has nothing after it, so it is just cleared.
                imageThree = null;
                mChatImgLayout3.setVisibility(View.GONE);
                mChatImg.setVisibility(View.VISIBLE);
                break;
            default :

                break;
        }
    }
}
