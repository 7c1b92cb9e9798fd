// Stands for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1), which is not served: asks
// Android for runtime permissions and gives the answer as an Observable.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

/**
 * request(...) emits one Boolean, true when every permission is granted, then completes. Missing
 * permissions are asked for through a headless fragment added to the activity, which receives the
 * answer.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                boolean allGranted = true;
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    return Observable.just(true);
                }
                PublishSubject<Boolean> subject = PublishSubject.create();
                fragment().request(permissions, subject);
                return subject;
            }
        });
    }

    private RxPermissionsFragment fragment() {
        // This stub works only in a support FragmentActivity: any other Activity makes this cast
        // throw ClassCastException. The RxJava 1 RxPermissions takes any Activity and adds its
        // fragment through the platform FragmentManager.
        FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that makes the permission requests and hands back the answers. */
    public static class RxPermissionsFragment extends Fragment {

        private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        public RxPermissionsFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, PublishSubject<Boolean> subject) {
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode % 0xfff + 1;
            pending.put(requestCode, subject);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> subject = pending.get(requestCode);
            if (subject == null) {
                return;
            }
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
