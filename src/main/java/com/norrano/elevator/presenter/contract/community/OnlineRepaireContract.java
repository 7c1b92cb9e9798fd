/*
 * Links a repair-request view to its presenter. The presenter lists selectable projects, queries
 * contact details and submits a request. The view shows a LinkagePicker data provider and a
 * UserInfoBean.InfoBean contact, can jump onward, and returns its Activity through getMContext.
 */
package com.norrano.elevator.presenter.contract.community;

import android.app.Activity;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.auth.UserInfoBean;

import java.util.Map;

import okhttp3.RequestBody;

public interface OnlineRepaireContract {

    interface View extends BaseView {
        void showSelectProject(LinkagePicker.DataProvider result);
        void showConact(UserInfoBean.InfoBean infoBeen);
        void jump();
        Activity getMContext();

    }

    interface Presenter extends BasePresenter<View> {
        void canRepaireProject();
        void queryConact();
        /**
         * Text fields go in as plain strings, while bodys carries extra parts as OkHttp
         * RequestBody values keyed by string.
         */
        void submitRepaire(String cellId, String name, String phone, String address, String content, Map<String, RequestBody> bodys);
    }
}
