/*
 * Publishes a new post to a section in two stages: it uploads up to three images in sequence, then
 * sends the title, body and joined image URLs. getSectionList reads sections from the local
 * database for the view. postImage chains the uploads, stores each returned URL in urlOne, urlTwo
 * and urlThree, and on success calls postChat, which joins those fields and sends the post. If the
 * upload chain fails, the current user is missing or the post request fails, delImageUrls asks the
 * server to delete the images named in those fields. Requests run on the io scheduler, view
 * callbacks run on the Android main thread, and each subscription is registered with addSubscrebe.
 */
package com.norrano.elevator.presenter.auth;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.ChatEntity;
import com.norrano.elevator.model.bean.main.SectionBean;
import com.norrano.elevator.model.bean.main.UpPicEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.PublishChatContract;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 进行发帖,板块信息数据传递
 */
public class PublishChatPresenter extends RxPresenter<PublishChatContract.View> implements PublishChatContract.Presenter {
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;

    /**
     * URLs of the uploaded images, shared by the upload chain, postChat and delImageUrls; an empty
     * string means that slot holds no image. postImage resets all three before uploading, and
     * delImageUrls clears them after requesting deletion.
     */
    private String urlOne;
    private String urlTwo;
    private String urlThree;

    /**
     * Both local helpers are passed to Utils.getCurrentCellInfo to find the current user's info,
     * and the Retrofit helper makes every network call here.
     */
    @Inject
    public PublishChatPresenter(LiteOrmHelper liteOrmHelper, SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper) {
        this.mLiteOrmHelper = liteOrmHelper;
        this.mSpUtilsHelper = spUtilsHelper;
        this.mRetrofitHelper = retrofitHelper;
    }

    /**
     * Loads the section list from the local database and hands it to showSections; if the read
     * throws, the error is only printed and the view gets nothing.
     */
    public void getSectionList() {
        // Emitting one dummy value lets the map run the database read on the io scheduler rather
        // than on the calling thread.
        Subscription subscription = Observable.just("")
                .map(new Func1<String, List<SectionBean>>() {
                    @Override
                    public List<SectionBean> call(String s) {
                        return mLiteOrmHelper.getSectionList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SectionBean>>() {
                    @Override
                    public void call(List<SectionBean> list) {
                        mView.showSections(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        addSubscrebe(subscription);
    }

    /**
     * Uploads up to three images one after another and, if all succeed, posts the content. Each
     * map turns a response into a success flag and stores the URL only when ret is 200, a result
     * is present and its code is 0. Each flatMap uploads the next image only when the previous
     * step succeeded and that file is not null; only the second and third files are checked for
     * null.
     */
    public void postImage(final int sectionId , final String title, final String content
            , File fileImgone,final File fileImgTwo,final File fileImgThree){
        // Clearing the slots first keeps URLs from an earlier attempt out of this post and out of
        // a later deletion.
        urlOne = "";
        urlTwo = "";
        urlThree = "";
        mView.showProgress();
        Subscription subscription = mRetrofitHelper.uploadImage(fileImgone)
                .map(new Func1<HttpResponse<UpPicEntity>, Boolean>() {
                    @Override
                    public Boolean call(HttpResponse<UpPicEntity> response) {
                        if(response.getRet() == 200 && response.getResult() != null
                                && response.getResult().getCode() == 0){
                            urlOne = response.getResult().getImg_url();
                            return true;
                        }
                        return false;
                    }
                })
                //如果成功
                .flatMap(new Func1<Boolean, Observable<HttpResponse<UpPicEntity>>>() {
                    @Override
                    public Observable<HttpResponse<UpPicEntity>> call(Boolean b) {
                        if (b && fileImgTwo !=null){
                            //如果返回结果并且有图片需要上传
                            return mRetrofitHelper.uploadImage(fileImgTwo);
                        }else {
                            // A synthetic response lets the chain go on without a request. If the
                            // previous step succeeded and there is no second file, the response
                            // carries code 0 and an empty URL, so the next map stores urlTwo as
                            // empty and still returns true. If the previous step failed, the
                            // result is null, so the next map returns false and the failure
                            // carries through to the end.
                            HttpResponse<UpPicEntity> rs = new HttpResponse<UpPicEntity>();
                            rs.setRet(200);
                            UpPicEntity entity = new UpPicEntity();
                            entity.setCode(0);
                            entity.setImg_url("");
                            rs.setResult(b ? entity : null);
                            return Observable.just(rs);
                        }
                    }
                })
                .map(new Func1<HttpResponse<UpPicEntity>, Boolean>() {
                    @Override
                    public Boolean call(HttpResponse<UpPicEntity> response) {
                        if(response.getRet() == 200 && response.getResult() != null
                                && response.getResult().getCode() == 0){
                            urlTwo = response.getResult().getImg_url();
                            return true;
                        }
                        return false;
                    }
                })
                //如果成功
                .flatMap(new Func1<Boolean, Observable<HttpResponse<UpPicEntity>>>() {
                    @Override
                    public Observable<HttpResponse<UpPicEntity>> call(Boolean b) {
                        if (b && fileImgThree !=null){
                            //如果返回结果并且有图片需要上传
                            return mRetrofitHelper.uploadImage(fileImgThree);
                        }else {
                            // Same fallback for the third slot: with two files, the chain ends
                            // with urlThree empty and a true flag, while a failed second upload
                            // keeps the final flag false.
                            HttpResponse<UpPicEntity> rs = new HttpResponse<UpPicEntity>();
                            rs.setRet(200);
                            UpPicEntity entity = new UpPicEntity();
                            entity.setCode(0);
                            entity.setImg_url("");
                            rs.setResult(b ? entity : null);
                            return Observable.just(rs);
                        }
                    }
                })
                .map(new Func1<HttpResponse<UpPicEntity>, Boolean>() {
                    @Override
                    public Boolean call(HttpResponse<UpPicEntity> response) {
                        if(response.getRet() == 200 && response.getResult() != null
                                && response.getResult().getCode() == 0){
                            urlThree = response.getResult().getImg_url();
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSucesse) {
                        // Progress is hidden here because postChat shows its own progress for the
                        // post request.
                        mView.hideProgress();
                        if(isSucesse){
                            //开始上传帖子内容
                            postChat(sectionId,title,content);
                        }else{
                            // A false flag means some upload was rejected; images from earlier
                            // successful uploads are still on the server, so they are deleted by
                            // URL.
                            mView.showError(mView.getContent().getString(R.string.post_fail_post_img));
                            //如果图片上传失败,需要删除所有图片
                            delImageUrls();
                            mView.setIsPost(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An exception anywhere in the chain is handled the same way as a rejected
                        // upload.
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.showError(mView.getContent().getString(R.string.post_fail_post_img));
                        //如果图片上传失败,需要删除所有图片
                        delImageUrls();
                        mView.setIsPost(false);
                    }
                });

        addSubscrebe(subscription);
    }

    /**
     * Sends the post with the URLs gathered by postImage. It needs the current user's info;
     * without it, the uploaded images are deleted and posting stops before any request is made.
     */
    public void postChat(int sectionId ,String title,String content) {
        //拼接图片
        String imgUrl = "";
        // Joins the slots in order and stops at the first empty one: urlOne "a", urlTwo "b" and an
        // empty urlThree give "a,b". An empty urlOne gives an empty string even if later slots are
        // set.
        if(TextUtils.isEmpty(urlOne)){
            imgUrl = "";
        }else{
            if(TextUtils.isEmpty(urlTwo)){
                imgUrl = urlOne;
            }else{
                if(TextUtils.isEmpty(urlThree)){
                    imgUrl = urlOne+","+urlTwo;
                }else{
                    imgUrl = urlOne+","+urlTwo+","+urlThree;
                }
            }
        }
        //进行用户信息判断
        UserInfoBean.InfoBean.XiaoquInfoBean infoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if(infoBean == null){
            mView.showError(mView.getContent().getString(R.string.user_no_exist));
            //上传文本内容失败,则回复,删除刚刚上传的图片
            delImageUrls();
            mView.setIsPost(false);
            return;
        }
        mView.showProgress();
        try {
            //对上传信息进行转码
            String strCon = URLEncoder.encode(content,"UTF-8");
            String strTitle = URLEncoder.encode(title,"UTF-8");

            // The user id and the xiaoqu id both come from the current user's info.
            Subscription susbcription = mRetrofitHelper.postChat(infoBean.getUser_id(), infoBean.getXiaoqu_id()
                    , sectionId, strTitle, strCon, imgUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResponse<ChatEntity>>() {
                        @Override
                        public void call(HttpResponse<ChatEntity> response) {
                            // Success needs ret 200, a non-null result and code 0, the same test
                            // the image uploads use.
                            if(response.getRet() ==200 && response.getResult() != null
                                    && response.getResult().getCode() == 0){
                                //成功后可以结束当前页面,并且提示信息
                                mView.showError(mView.getContent().getString(R.string.publish_chat_succ));
                                //利用eventbus进行通知
                                MainEvent event = new MainEvent();
                                // Subscribers on the default EventBus receive a MainEvent whose
                                // what is sendChatSucc once a post goes through.
                                event.setWhat("sendChatSucc");
                                EventBus.getDefault().post(event);
                                // The view is closed before hideProgress and setIsPost below,
                                // which run on both branches.
                                mView.killSelf();
                            }else{
                                // A rejected post leaves the uploaded images without a post, so
                                // they are deleted.
                                delImageUrls();
                                mView.showError(mView.getContent().getString(R.string.publish_chat_fail));
                            }
                            mView.hideProgress();
                            mView.setIsPost(false);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            //上传文本内容失败,则回复,删除刚刚上传的图片
                            delImageUrls();
                            throwable.printStackTrace();
                            mView.showError(mView.getContent().getString(R.string.publish_chat_fail));
                            mView.hideProgress();
                            mView.setIsPost(false);
                        }
                    });

            addSubscrebe(susbcription);
        } catch (UnsupportedEncodingException e) {
            // This path reports the failure with a fixed message rather than a string resource,
            // and resets the posting flag.
            e.printStackTrace();
            mView.showError("帖子发送失败");
            mView.hideProgress();
            mView.setIsPost(false);
        }
    }

    /**
     * 清空图片url地址
     */
    private void clearImagesViews(){
        // Resets all three slots; delImageUrls calls this once a deletion has been requested.
        urlOne = "";
        urlTwo = "";
        urlThree = "";
    }
    /**
     * 删除已上传的图片
     */
    private void delImageUrls() {
        //如果获取到图片信息,则删除图片信息
        String imgUrl = "";
        //进行拼接图片名称
        if(!TextUtils.isEmpty(urlOne)){
            // Joins the non-empty slots with commas and skips gaps: an empty urlOne, urlTwo "b"
            // and urlThree "c" give "b,c". Unlike postChat, a later slot counts even when an
            // earlier one is empty.
            imgUrl = urlOne;
        }else{
            imgUrl = "";
        }
        if(!TextUtils.isEmpty(urlTwo)){
            if(TextUtils.isEmpty(imgUrl)){
                imgUrl = urlTwo;
            }else{
                imgUrl = imgUrl+","+urlTwo;
            }
        }
        if(!TextUtils.isEmpty(urlThree)){
            if(TextUtils.isEmpty(imgUrl)){
                imgUrl = urlThree;
            }else{
                imgUrl = imgUrl+","+urlThree;
            }
        }
        // With no uploaded image, no request is made and the slots are left as they are.
        if(!TextUtils.isEmpty(imgUrl)){
            // The outcome of the deletion is ignored, apart from printing errors.
            Subscription subscription = mRetrofitHelper.delImage(imgUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                        @Override
                        public void call(HttpResponse<BaseEntity> baseEntityHttpResponse) {
                            //不进行处理
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

            addSubscrebe(subscription);
            // The slots can be cleared at once because the joined string has already gone to the
            // request, so a repeat call does not delete the same images again.
            clearImagesViews();
        }
    }
}
