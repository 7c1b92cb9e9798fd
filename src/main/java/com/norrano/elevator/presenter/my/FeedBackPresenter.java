/*
 * Sends the user's feedback text to the server through RetrofitHelper. The user id comes from the
 * first user record in local storage via LiteOrmHelper. The view shows progress during the request
 * and receives the outcome as a message.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.my.FeedBackBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.FeedBackContract;
import com.norrano.elevator.util.RxUtil;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class FeedBackPresenter extends RxPresenter<FeedBackContract.View>
        implements  FeedBackContract.Presenter {
    private LiteOrmHelper mLiteOrmHelper;

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public FeedBackPresenter(RetrofitHelper retrofitHelper, LiteOrmHelper liteOrmHelper)     {
        this.mLiteOrmHelper = liteOrmHelper;
        this.mRetrofitHelper = retrofitHelper;
    }
    /**
     * Sends feedback under the id of the first stored user. Code 0 shows the server's own message
     * and closes the view; any other code shows the generic post_fail string. A thrown error
     * hides the progress and shows the post_fail string.
     */
    @Override
    public void submitFeedBack(String content) {
        // Progress is shown before the database check, so the early return below must hide it
        // again.
        mView.showProgress();
        List<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
        // With no stored user, the feedback is never sent and the user_no_exist string is shown
        // instead.
        if (userInfo.size()<=0){
            mView.hideProgress();
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        // Only the first stored user's id is used, even when several are stored.
        String uid = userInfo.get(0).getInfo().getId();
       Subscription subscribe= mRetrofitHelper.feedBack(uid,content)
               .compose(RxUtil.rxSchedulerHelper())
               .compose(RxUtil.handleMyResult())
               .subscribe(new Action1<FeedBackBean>() {
                   @Override
                   public void call(FeedBackBean feedBackBean) {
                       // Progress is hidden before branching, so both outcomes leave the view
                       // idle.
                       mView.hideProgress();
                       if (feedBackBean.getCode()==0){
                           mView.showError(feedBackBean.getMsg());
                           mView.close();
                       }else{
                           mView.showError(mView.getMContext().getString(R.string.post_fail));
                       }
                   }
               }, new Action1<Throwable>() {
                   @Override
                   public void call(Throwable throwable) {
                       mView.hideProgress();
                       mView.showError(mView.getMContext().getString(R.string.post_fail));
                   }
               });

               addSubscrebe(subscribe);
    }
}
