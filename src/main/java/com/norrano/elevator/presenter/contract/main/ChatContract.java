/*
 * Contract for a chat view. It can reset with an initial ChatEntity.Chat through refChat, show a
 * chat, clear its text, pop its fragment and return its Activity. The presenter adds nothing to
 * BasePresenter.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.ChatEntity;

public interface ChatContract {

    interface View extends BaseView {
        void refChat(ChatEntity.Chat initChat);
        void showChat(ChatEntity.Chat chat);
        void clearText();
        void popFragment();
        Activity getContent();
    }

    interface Presenter extends BasePresenter<View> {
    }
}
