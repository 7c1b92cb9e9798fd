/*
 * Runs a capture-only camera screen and hands the result back to the caller. The screen takes one
 * still photo, shrinks and recompresses it off the main thread, and saves it as a JPEG in the
 * app's internal cache. The file path and a Uri for it go back as a fragment result, and then the
 * screen navigates back. Setup requests camera and storage permissions, and the permission
 * callback sets the granted flag. That flag decides whether onResume restarts the camera, while
 * onPause always pauses it. A progress dialog stays up from capture until the save either succeeds
 * or fails.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.presenter.my.FaceCollectionPresenter;
import com.norrano.elevator.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import rx.functions.Action1;

public class FaceCollectionFragment extends BaseFragment<FaceCollectionPresenter> implements JCameraListener {

    private static final String TAG = "FaceCollectionFragment";
    /**
     * Assigned by the generated view binding from R.id.jcameraview, and set to null again when the
     * views are unbound.
     */
    JCameraView jCameraView;
    /**
     * Starts false, so an onResume that runs before the permission reply arrives does not start
     * the camera; only the permission callback changes it.
     */
    private boolean granted = false;

    /**
     * Builds the fragment with an empty arguments bundle; nothing is read from it.
     */
    public static FaceCollectionFragment newInstance() {
        Bundle args = new Bundle();

        FaceCollectionFragment fragment = new FaceCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_collection;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Recorded video would go into a "JCamera" folder under the internal cache, the same cache
        // root that captured photos use.
        jCameraView.setSaveVideoPath(PathUtils.getInternalAppCachePath() + File.separator + "JCamera");
        jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        jCameraView.setMediaQuality(1600000);
        // Both camera and audio-permission errors are only logged; the user sees no message.
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                KLog.w(TAG, "open camera error");
            }

            @Override
            public void AudioPermissionError() {
                KLog.w(TAG, "AudioPermissionError");
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(this);
        // The left button leaves the screen through the activity's normal back handling, so no
        // fragment result is set on that path.
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                getActivity().onBackPressed();
            }
        });
        // The right button only shows a short "Right" toast.
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(getActivity(), "Right", Toast.LENGTH_SHORT).show();
            }
        });
        // Called last, after the camera view is configured, because a grant resumes the camera
        // right away.
        getPermissions();
    }

    @Override
    public void showError(String message) {
        showMyToast(message);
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
    public void onResume() {
        super.onResume();
        // Resumes the camera only once permission is known to be granted; on first launch the
        // grant callback does this resume instead.
        if (granted)
            jCameraView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without checking the flag, so the camera is released on every pause.
        jCameraView.onPause();
    }

    @Override
    public void captureSuccess(Bitmap bitmap) {
        showProgress();
        Observable.just(bitmap)
                .map(source -> {
                    // The file is named with the current time in milliseconds, so two captures
                    // only share a name if they land in the same millisecond.
                    String imagePath = PathUtils.getInternalAppCachePath() + File.separator + System.currentTimeMillis() + ".jpg";
                    try {
                        Bitmap scaled = ImageUtils.compressByScale(source,
                                (int) (source.getWidth() / 1.2),
                                (int) (source.getHeight() / 1.2));
                        scaled = ImageUtils.compressBySampleSize(scaled, 2);
                        byte[] bytes = ImageUtils.compressByQuality(scaled, 60);
                        // save() reports a failed write (e.g. full storage) by returning false.
                        if (!ImageUtils.save(ImageUtils.bytes2Bitmap(bytes),
                                imagePath,
                                Bitmap.CompressFormat.JPEG)) {
                            throw new IOException("not saved: " + imagePath);
                        }
                    } catch (Exception e) {
                        // A failure is logged and passed on, so the subscriber's error handler
                        // gets it instead of a path where no file was written.
                        e.printStackTrace();
                        throw e;
                    }
                    return imagePath;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            // Runs on the main thread, so the fragment, its context and the
                            // activity can be used here.
                            Uri uri = Utils.file2Uri(getContext(), FileUtils.getFileByPath(s));
                            hideProgress();
                            Bundle bundle = new Bundle();
                            bundle.putString("path", s);
                            bundle.putString("uri", uri.toString());
                            // The caller reads the result under the keys "path" and "uri", with
                            // request code 0; the result is set before going back.
                            setFragmentResult(0, bundle);
                            getActivity().onBackPressed();
                        }, throwable -> {
                            // Any failure in compressing or saving ends here, and the user sees
                            // the save_fail message.
                            throwable.printStackTrace();
                            hideProgress();
                            showError(getString(R.string.save_fail));
                        }
                );
    }

    @Override
    public void recordSuccess(String url, Bitmap firstFrame) {
        KLog.w(TAG, "url = " + url);
    }

    /**
     * Requests CAMERA and WRITE_EXTERNAL_STORAGE together, and RxPermissions emits true only if
     * both are granted.
     */
    private void getPermissions() {
        RxPermissions mRxPermission = new RxPermissions(getActivity());
        mRxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            FaceCollectionFragment.this.granted = true;
                            // Resumes the camera here because onResume may already have run while
                            // the flag was still false.
                            jCameraView.onResume();
                        } else {
                            FaceCollectionFragment.this.granted = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed permission request is handled the same as a denial, so the
                        // camera stays off.
                        FaceCollectionFragment.this.granted = false;
                    }
                });
    }
}
