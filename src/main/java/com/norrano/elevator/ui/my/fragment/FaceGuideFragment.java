/*
 * Shows a four-page guide to taking a face photo, gets a photo, previews it and uploads it for the
 * user passed in the arguments. The photo comes either from a capture screen opened for a result
 * or from the gallery through TakePhoto. facePath is the shared state: onFragmentResult or
 * takeSuccess sets it, the post button checks it, and a successful upload clears it. Camera and
 * storage permissions are checked before the action sheet opens, while TakePhoto's own permission
 * flow goes through invoke and onRequestPermissionsResult, which share invokeParam. A successful
 * upload or deletion sends result code 1110 to the previous screen and pops back.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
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
import com.norrano.elevator.app.App;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.main.ResultBean;
import com.norrano.elevator.ui.auth.activity.ProtocolActivity;
import com.norrano.elevator.util.CustomPhotoHelper;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FaceGuideFragment extends SimpleFragment
    implements ViewPager.OnPageChangeListener,
        TakePhoto.TakeResultListener,
        InvokeListener {

  /**
   * Indexed by pager position; MyAdapter reports a fixed count of 4, so this array must keep
   * exactly four entries.
   */
  private int[] guideImages =
      new int[] {
        R.mipmap.guide_face_1,
        R.mipmap.guide_face_2,
        R.mipmap.guide_face_3,
        R.mipmap.guide_face_4,
      };
  /**
   * Read from the "userId" argument and stays null without arguments; sent with both the upload
   * and the delete request.
   */
  private String userId;

  /**
   * The key under which the capture screen returns the local file path in its result bundle.
   */
  public static final String PATH_KEY = "path";
  /**
   * The key under which the capture screen returns the photo URI as a string, which is parsed for
   * the preview.
   */
  public static final String URI_KEY = "uri";
  /**
   * Passed as the request code to startForResult, and onFragmentResult only accepts results
   * carrying it.
   */
  public static final int RESULT_CODE = 0X123;

  /**
   * This and the other view fields below are filled by FaceGuideFragment_ViewBinding and set back
   * to null on unbind.
   */
  ViewPager viewPager;

  TextView proTv;

  ImageView faceIv;

  TextView openBtn;

  RelativeLayout mRlTitlebar;

  /**
   * Indicator dots in pager order, so index i belongs to page i.
   */
  private List<ImageView> dotViewLists = new ArrayList<>();
  /**
   * Ten dp converted to pixels once, when the fragment is constructed, and used on all four sides
   * of each guide image.
   */
  private int padding = ConvertUtils.dp2px(10);
  /**
   * Local path of the chosen photo; null or empty means there is nothing to upload.
   */
  private String facePath;
  /**
   * Kept so that onBackPressedSupport can dismiss the action sheet while it is showing.
   */
  private AlertView mAlertView;

  private CustomPhotoHelper mCustomPhotoHelper;
  private TakePhoto takePhoto;
  /**
   * Saved only when the permission check returns WAIT, so onRequestPermissionsResult can resume
   * the pending TakePhoto call.
   */
  private InvokeParam invokeParam;

  public static FaceGuideFragment newInstance(String userId) {
    Bundle bundle = new Bundle();
    bundle.putString("userId", userId);
    FaceGuideFragment fragment = new FaceGuideFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.face_guide_fragment;
  }

  /**
   * Left empty; all setup happens in the no-argument overload.
   */
  @Override
  protected void initEventAndData(Bundle savedInstanceState) {

  }

  /**
   * Reads userId, builds the title bar with post and back actions, and wires up the camera button,
   * pager, dots and agreement link; it calls getView(), so it must run after the view exists.
   */
  @Override
  protected void initEventAndData() {
    if (getArguments() != null) {
      userId = getArguments().getString("userId");
    }
    mCustomPhotoHelper = new CustomPhotoHelper();
    initTitleBar(mRlTitlebar)
        .setLeftImage(R.mipmap.icon_dingbu_back)
        .setRightText(getString(R.string.post))
        .setRightOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Without a photo no request is made and only a toast is shown.
                if (TextUtils.isEmpty(facePath)) {
                  showToast(getString(R.string.please_takephoto));
                  return;
                }
                showProgressDialog();
                // The upload request runs on the io scheduler and its result is delivered on the
                // main thread, because the callbacks update dialogs and navigation.
                addSubscrebe(App.getAppComponent()
                    .retrofitHelper()
                    .uploadFaceImage(userId, FileUtils.getFileByPath(facePath))
                    .compose(RxUtil.<ResultBean>handleMyResult())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ResultBean>() {
                      @Override
                      public void call(ResultBean bean) {
                        if (bean.getCode() == 0) {
                          showToast(getString(R.string.post_succ));
                          // Cleared so that posting again needs a new photo.
                          facePath = "";
                          Bundle bundle = new Bundle();
                          if (!TextUtils.isEmpty(bean.getResult().getFace_url())
                              && !bean.getResult().getFace_url().contains("http")) {
                            bean.getResult().setFace_url("http://" + bean.getResult().getFace_url());
                          }
                          bundle.putString("faceUrl", bean.getResult().getFace_url());
                          // The URL is handed to the previous fragment before popping, so it is
                          // available when that fragment resumes.
                          setFragmentResult(1110, bundle);
                          getActivity().onBackPressed();
                        } else {
                          showToast(getString(R.string.post_fail_re_post));
                        }
                        hideProgressDialog();
                      }
                    }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                        // A failed request shows the same message as a nonzero result code.
                        throwable.printStackTrace();
                        showToast(getString(R.string.post_fail_re_post));
                        hideProgressDialog();
                      }
                    }));
              }
            })
        .setLeftOnClickListener(
            new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                getActivity().onBackPressed();
              }
            })
        .setTitleText(getString(R.string.face_collect));

    openBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            checkCameraPermission();
          }
        });
    viewPager.setAdapter(new MyAdapter());
    viewPager.addOnPageChangeListener(this);
    // The dots are looked up in order, and the first one starts enabled because onPageSelected
    // only runs when the page changes.
    dotViewLists.add((ImageView) getView().findViewById(R.id.indi_iv_1));
    dotViewLists.add((ImageView) getView().findViewById(R.id.indi_iv_2));
    dotViewLists.add((ImageView) getView().findViewById(R.id.indi_iv_3));
    dotViewLists.add((ImageView) getView().findViewById(R.id.indi_iv_4));
    dotViewLists.get(0).setImageResource(R.drawable.page_indi_enable);
    proTv.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Opens ProtocolActivity with the face agreement address passed under "userUrl".
            Intent intent = new Intent(getContext(), ProtocolActivity.class);
            intent.putExtra("userUrl", Constants.FACE_USER_AGREE);
            startActivity(intent);
          }
        });
  }

  /**
   * Creates one padded, center-cropped ImageView per page on demand and uses the view itself as
   * the page key.
   */
  class MyAdapter extends PagerAdapter {
    @Override
    public int getCount() {
      return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Plain identity check, because instantiateItem returns the view it added.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      ImageView imageView = new ImageView(getContext());
      imageView.setImageResource(guideImages[position]);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      ViewGroup.LayoutParams params =
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      imageView.setLayoutParams(params);
      imageView.setPadding(padding, padding, padding, padding);
      container.addView(imageView);
      return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removes the same view that instantiateItem added for this page.
      container.removeView((View) object);
    }
  }

  /**
   * Handles the capture screen's result only when the result code is 0 and the request code is
   * RESULT_CODE; it stores the path and then switches from the guide to the preview, as
   * takeSuccess does.
   */
  @Override
  public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    super.onFragmentResult(requestCode, resultCode, data);
    if (resultCode == 0 && requestCode == RESULT_CODE) {
      if (data != null) {
        facePath = data.getString(PATH_KEY);
        Uri uri = Uri.parse(data.getString(URI_KEY));
        faceIv.setImageURI(uri);
        faceIv.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        getView().findViewById(R.id.indi_layout).setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  /**
   * Enables only the dot for the selected page; for position 2 the third dot is enabled and the
   * other three are disabled.
   */
  @Override
  public void onPageSelected(int position) {
    for (int i = 0; i < dotViewLists.size(); i++) {
      if (i == position) {
        dotViewLists.get(i).setImageResource(R.drawable.page_indi_enable);
      } else {
        dotViewLists.get(i).setImageResource(R.drawable.page_indi_disable);
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  /**
   * Created lazily once and then reused, so onActivityResult reaches the same instance. Wrapping
   * TakePhotoImpl in TakePhotoInvocationHandler makes its calls go through invoke for permission
   * checks.
   */
  public TakePhoto getTakePhoto() {
    if (takePhoto == null) {
      takePhoto =
          (TakePhoto)
              TakePhotoInvocationHandler.of(this)
                  .bind(new TakePhotoImpl(this, this));
    }
    return takePhoto;
  }

  /**
   * Uses the compressed path; an empty path is ignored and the previous facePath is kept.
   */
  @Override
  public void takeSuccess(TResult result) {
    KLog.e(new Gson().toJson(result));
    String facePath1 = result.getImage().getCompressPath();
    if (!TextUtils.isEmpty(facePath1)) {
      facePath = facePath1;
      File file = new File(facePath);
      // Size in whole kilobytes by integer division, so 150000 bytes logs as 146.
      KLog.w("file size = " + file.length() / 1024);
      Uri uri = Uri.fromFile(file);
      faceIv.setImageURI(uri);
      faceIv.setVisibility(View.VISIBLE);
      viewPager.setVisibility(View.GONE);
      getView().findViewById(R.id.indi_layout).setVisibility(View.GONE);
    }
  }

  @Override
  public void takeFail(TResult result, String msg) {
    showToast(getString(R.string.re_take_photo));
  }

  @Override
  public void takeCancel() {}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // TakePhoto gets the result first so that a gallery pick reaches takeSuccess or takeFail.
    getTakePhoto().onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The raw result is turned into a permission type and handed back together with the saved
    // invokeParam, so TakePhoto can continue or report the refusal.
    PermissionManager.TPermissionType type =
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionManager.handlePermissionsResult(
        getActivity(), type, invokeParam, this);
  }

  /**
   * Action sheet with the camera option at position 0, the gallery option at position 1 and the
   * deletion of the member's face photo at position 2.
   */
  public void showPhoneView() {
    // The camera option opens FaceCollectionFragment, whose result returns through
    // onFragmentResult; the gallery option goes through getTakePhoto and ends in takeSuccess.
    mAlertView =
        new AlertView(
            getString(R.string.face_collect),
            null,
            getString(R.string.cancel),
            null,
            new String[] {getString(R.string.take_picture), getString(R.string.album_check), getString(R.string.del)},
            getActivity(),
            AlertView.Style.ActionSheet,
            new OnAlertItemClickListener() {
              @Override
              public void onItemClick(Object o, int position) {
                if (position == 0) {
                  startForResult(FaceCollectionFragment.newInstance(), RESULT_CODE);
                } else if (position == 1) {
                  mCustomPhotoHelper.getFacePicForGallery(getTakePhoto());
                } else if (position == 2) {
                  delFace();
                }
              }
            });
    mAlertView.show();
  }

  /**
   * Deletes the member's face photo. The caller reloads its list as after an upload (result code
   * 1110).
   */
  private void delFace() {
    // The progress dialog is hidden first in both outcomes. On success an empty bundle is sent
    // with 1110, so no faceUrl comes back.
    showProgressDialog();
    addSubscrebe(App.getAppComponent()
        .retrofitHelper()
        .delFaceImage(userId)
        .compose(RxUtil.<ResultBean>handleMyResult())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(bean -> {
          hideProgressDialog();
          if (bean.getCode() == 0) {
            showToast(getString(R.string.del_succ));
            setFragmentResult(1110, new Bundle());
            getActivity().onBackPressed();
          } else {
            showToast(getString(R.string.del_fail));
          }
        }, throwable -> {
          hideProgressDialog();
          showToast(getString(R.string.del_fail));
        }));
  }

  /**
   * Checks the camera permission first and then write-storage permission. If either is missing,
   * showGrant2 is shown on both rationale branches and the method returns; the action sheet opens
   * only when both are granted.
   */
  private void checkCameraPermission() {
    int cameraPermission =
        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          getActivity(), Manifest.permission.CAMERA)) {
        showGrant2();
      } else {
        showGrant2();
      }
      return;
    }
    int externalStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (externalStorage != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          showGrant2();
      } else {
          showGrant2();
      }
        return;
    }
    showPhoneView();
  }

  /**
   * Built on the first showGrant2 call and reused afterwards.
   */
  private AlertView mAlertView1 = null;
  /**
   * Choosing position 0 in the dialog opens the action sheet 500 ms later, posted on the
   * fragment's view.
   */
  public void showGrant2() {
    if (mAlertView1 == null) {
      mAlertView1 =
          new AlertView.Builder()
              .setContext(getContext())
              .setStyle(AlertView.Style.Alert)
              .setTitle(getString(R.string.tip_tips))
              .setMessage(getString(R.string.camera_info_permission))
                  .setCancelText(getString(R.string.cancel))
              .setDestructive(getString(R.string.goto_author))
              .setOthers(null)
              .setOnItemClickListener(
                  (o, position) -> {
                    if (position == 0) {
                        getView().postDelayed(this::showPhoneView, 500L);
                    }
                  })
              .build();
    }
    mAlertView1.show();
  }

  /**
   * TakePhotoInvocationHandler calls this before TakePhoto methods run; on WAIT the parameter is
   * saved for onRequestPermissionsResult.
   */
  @Override
  public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
    PermissionManager.TPermissionType type = PermissionManager
        .checkPermission(TContextWrap.of(this), invokeParam.getMethod());
    if (PermissionManager.TPermissionType.WAIT.equals(type)) {
      this.invokeParam = invokeParam;
    }
    return type;
  }

  /**
   * Back first dismisses whichever dialog is open and consumes the event; only when neither is
   * showing does the default handling run.
   */
  @Override
  public boolean onBackPressedSupport() {
    if (mAlertView != null && mAlertView.isShowing()) {
      mAlertView.dismiss();
      return true;
    }
    if (mAlertView1 != null && mAlertView1.isShowing()) {
      mAlertView1.dismiss();
      return true;
    }
    return super.onBackPressedSupport();
  }
}
