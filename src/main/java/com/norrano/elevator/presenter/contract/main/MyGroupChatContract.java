/*
 * Same shape as AllGroupChatContract. The view shows ChatListEntity.Chat items, can refresh and
 * returns its Activity. The presenter adds nothing to BasePresenter.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.ChatListEntity;

import java.util.List;

public interface MyGroupChatContract {

    interface View extends BaseView {
        void showChatList(List<ChatListEntity.Chat> chats);
        void refresh();
        Activity getContent();
    }

    interface Presenter extends BasePresenter<View> {

    }
}
