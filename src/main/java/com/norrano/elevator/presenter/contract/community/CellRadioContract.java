/*
 * Pairs a radio-list view with its presenter. getAllRadio takes text, a page number and a default
 * id, and getCurrentCellName takes nothing. The view has matching showContent and showCurrentCell
 * methods, one for a list of AllRadioBean.InfoBean and one for a single XiaoquInfoBean.
 */
package com.norrano.elevator.presenter.contract.community;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.AllRadioBean;

import java.util.List;

public interface CellRadioContract {

    interface View extends BaseView {
        void showContent(List<AllRadioBean.InfoBean> allRadioBeen);
        void showCurrentCell(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBeen);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * The three arguments are passed through as given, and this contract sets no range on
         * pageNum and no format on defaultAddId.
         */
        void getAllRadio(String content, int pageNum, String defaultAddId);
        void getCurrentCellName();
    }
}
