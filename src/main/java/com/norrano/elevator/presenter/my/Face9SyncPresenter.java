/*
 * Pushes the current user's record from local storage to a face-recognition device reached by IP.
 * getFace9DevicesPwd first fetches the device password, then branches on the type field: person
 * creation followed by face upload, a validity setting, or a pass-time setting. The user data
 * comes from getSyncData, which reads the stored elevator info only when its first entry belongs
 * to the current cell. Every request runs through RxUtil.rxSchedulerHelper and is registered with
 * addSubscrebe, and the view's progress is shown and hidden around each chain. getNewControlList
 * separately offers the view one fixed device entry.
 */
package com.norrano.elevator.presenter.my;

import com.blankj.utilcode.util.EncodeUtils;
import com.socks.library.KLog;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.main.Face9PersonEntity;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;
import com.norrano.elevator.model.bean.my.SyncDataEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.Face9ApiHelper;
import com.norrano.elevator.model.http.Face9Response;
import com.norrano.elevator.presenter.contract.my.Face9SyncContract;
import com.norrano.elevator.util.FileUtils;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class Face9SyncPresenter extends RxPresenter<Face9SyncContract.View>
        implements Face9SyncContract.Presenter {

    private LiteOrmHelper mLiteOrmHelper;

    private SpUtilsHelper mSpUtilsHelper;

    // 0: create person and face, 1: set validity period, otherwise: set pass time
    private int type = 0;

    @Inject
    public Face9SyncPresenter(LiteOrmHelper liteOrmHelper, SpUtilsHelper spUtilsHelper) {
        this.mLiteOrmHelper = liteOrmHelper;
        this.mSpUtilsHelper = spUtilsHelper;
    }


    /**
     * Builds a one-item list whose device name, Wi-Fi name, Wi-Fi password, user_state 1 and type
     * 3 are fixed values. When the current cell has no matching elevator info, the view is not
     * called at all.
     */
    public void getNewControlList() {

        List<EelevatorMemeberBean.ResultBean.InfoBean> currentCellElevatorInfo = getCurrentCellElevatorInfo();

        if (currentCellElevatorInfo != null && currentCellElevatorInfo.size() > 0) {
            List<NewControlDevEntity> newControlDevEntities = new ArrayList<>();
            NewControlDevEntity entity = new NewControlDevEntity();


            entity.setDevice_name("Face9 ceshi");
            entity.setWifi_name("Face9-");
            entity.setWifi_pwd("88888888");
            entity.setUser_state(1);

            entity.setType(3);
            newControlDevEntities.add(entity);

            mView.showNewControDev(newControlDevEntities);
        }
    }

    /**
     * Set this before calling getFace9DevicesPwd. The field is read when the password response
     * arrives, not when the request is made, so a change in between also changes the branch taken.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Checks only the first stored EelevatorMemeberBean and compares the xiaoqu id of its first
     * InfoBean with the current cell's id. For example, a stored id "12" against current "12"
     * returns the whole info list, while "13" returns null. It also returns null when the database
     * has no entries or there is no current cell.
     */
    private List<EelevatorMemeberBean.ResultBean.InfoBean> getCurrentCellElevatorInfo() {
        List<EelevatorMemeberBean> elevatorInfo = mLiteOrmHelper.getElevatorInfo();

        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        if (elevatorInfo != null && elevatorInfo.size() > 0 && currentCellInfo != null) {
            // The size check runs first, so an empty info list yields null instead of failing on
            // get(0).
            if (elevatorInfo.get(0).getResult().getInfo().size() > 0
                    && elevatorInfo.get(0).getResult().getInfo().get(0).getXiaoqu_info().getXiaoqu_id().equals(currentCellInfo.getXiaoqu_id())) {
                return elevatorInfo.get(0).getResult().getInfo();
            }
        }

        return null;
    }


    /**
     * Shows progress, then on success dispatches on type using the password from getData(). For
     * type 0 the progress stays up through createPerson and createFace, which hide it at the end.
     * The other two branches re-show it themselves.
     */
    public void getFace9DevicesPwd(String face_ip) {

        mView.showProgress();

        Subscription subscribe = new Face9ApiHelper(face_ip).getDevicesPwd()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Action1<Face9Response<String>>() {
                    @Override
                    public void call(Face9Response<String> stringFace9Response) {
                        KLog.e(stringFace9Response);
                        // Only type 0 keeps the progress visible, because its chain continues with
                        // two more requests.
                        if (type != 0) mView.hideProgress();

                        SyncDataEntity syncData = getSyncData();

                        // Without sync data no device call is made. The progress is hidden here
                        // because the type 0 path has not hidden it yet.
                        if (syncData == null) {
                            mView.hideProgress();
                            mView.showError("用户不存在");
                            return;
                        }

                        if (type == 0) {
                            createPerson(face_ip, stringFace9Response.getData(), syncData.getCard_id(), syncData.getUser_name(), syncData.getFace_url());
                        } else if (type == 1) {
                            permissionsCreate(face_ip, stringFace9Response.getData(), syncData.getCard_id());
                        } else {
                            createPasstime(face_ip, stringFace9Response.getData(), syncData.getCard_id());
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // A failed password request only hides the progress and shows the user no
                        // message.
                        throwable.printStackTrace();
                        mView.hideProgress();

                    }
                });

        addSubscrebe(subscribe);

    }

    /**
     * Creates the person on the device, using the card id as personId. Any emitted response counts
     * as success and is only logged, and the face upload starts only after that success.
     */
    public void createPerson(String face_ip, String pass, String personId, String name, String faceUrl) {

        Subscription subscribe = new Face9ApiHelper(face_ip).personCreate(pass, personId, name)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Action1<Face9Response<Face9PersonEntity>>() {
                    @Override
                    public void call(Face9Response<Face9PersonEntity> f) {
                        KLog.e(f);
                        createFace(face_ip, pass, personId, faceUrl);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.showError("人员创建失败！");
                    }
                });

        addSubscrebe(subscribe);


    }


    /**
     * Looks for a face image already cached under a name derived from faceUrl. If the file is
     * missing, it hides progress and shows an error without contacting the device. A null faceUrl
     * throws at getBytes().
     */
    public void createFace(String faceIp, String pass, String personId, String faceUrl) {
        File cacheDirectory = FileUtils.getCacheDirectory(App.getInstance(), "");
        // the cached face image is named after the last 10 chars of the Base64-encoded URL
        String cacheName = EncodeUtils.base64Encode2String(faceUrl.getBytes());

        // Keeps only the last 10 characters. For example, a 24-character Base64 string gives
        // substring(14, 24), while a string of 10 characters or fewer is used whole.
        if (cacheName.length() > 10) {
            cacheName = cacheName.substring(cacheName.length() - 10, cacheName.length());
        }

        // The resulting path is the cache directory plus "FaceDir" + name + "_.jpg". The image
        // must already have been saved under exactly this name.
        File file = new File(cacheDirectory, "FaceDir" + cacheName + "_.jpg");

        if (!com.blankj.utilcode.util.FileUtils.isFileExists(file)) {
            mView.hideProgress();
            mView.showError("人脸图片不存在");
            return;
        }

        Subscription suscribe = new Face9ApiHelper(faceIp).faceCreate(pass, personId, file.getAbsolutePath())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Action1<Face9Response<String>>() {
                    @Override
                    public void call(Face9Response<String> f) {
                        KLog.e(f);
                        // Success messages in this class are also delivered through showError.
                        mView.showError("人脸建模成功！");
                        mView.hideProgress();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.showError("人脸建模失败！");
                        mView.hideProgress();

                    }
                });


        addSubscrebe(suscribe);

    }


    /**
     * Re-shows progress, because getFace9DevicesPwd hid it for type 1.
     */
    public void permissionsCreate(String faceIp, String pass, String personId) {

        mView.showProgress();

        // Passes a fixed date-time string as the validity value, so every person gets the same
        // one.
        Subscription subscribe = new Face9ApiHelper(faceIp).permissionsCreate(pass, personId, "2025-07-05 12:02:02")
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Action1<Face9Response<String>>() {
                    @Override
                    public void call(Face9Response<String> response) {
                        KLog.e(response);

                        mView.showError("有效期设置成功！");
                        mView.hideProgress();


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        throwable.printStackTrace();

                        mView.showError("有效期设置失败！");
                        mView.hideProgress();

                    }
                });

        addSubscrebe(subscribe);

    }

    /**
     * Re-shows progress, because getFace9DevicesPwd hid it for this branch. Only the password and
     * the person's card id are sent, with no time values from this side.
     */
    public void createPasstime(String faceIp, String pass, String personId) {

        mView.showProgress();

        Subscription subscribe = new Face9ApiHelper(faceIp).createPasstime(pass, personId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Action1<Face9Response<String>>() {
                    @Override
                    public void call(Face9Response<String> stringFace9Response) {
                        KLog.e(stringFace9Response);

                        mView.showError("时段设置成功！");
                        mView.hideProgress();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();

                        mView.showError("时段设置失败！");
                        mView.hideProgress();

                    }
                });


        addSubscrebe(subscribe);

    }


    /**
     * Builds a SyncDataEntity for each info entry that has xiaoqu info, but returns only the first
     * one. For example, entries [A without xiaoqu info, B, C] return B's data. It returns null
     * when the cell does not match or no entry has xiaoqu info.
     */
    public SyncDataEntity getSyncData() {


        List<EelevatorMemeberBean.ResultBean.InfoBean> currentCellElevatorInfo = getCurrentCellElevatorInfo();

        if (currentCellElevatorInfo == null) return null;


        List<SyncDataEntity> syncDataEntityList = new ArrayList<>();
        for (EelevatorMemeberBean.ResultBean.InfoBean item : currentCellElevatorInfo) {
            if (item.getXiaoqu_info() == null) {
                continue;
            }

            SyncDataEntity syncDataEntity = new SyncDataEntity();
            syncDataEntity.setCard_id(item.getXiaoqu_info().getCard_id());
            syncDataEntity.setFace_url(item.getFace_url());
            syncDataEntity.setUser_name(item.getTrue_name());
            syncDataEntity.setMenpai(item.getXiaoqu_info().getMenpai());
            syncDataEntityList.add(syncDataEntity);
        }

        if (syncDataEntityList.isEmpty()) {
            return null;
        }

        return syncDataEntityList.get(0);
    }
}
