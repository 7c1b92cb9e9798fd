/*
 * Declares the app's HTTP calls as a Retrofit interface. Retrofit generates the implementation at
 * runtime. Every call is a POST to a relative URL of the form "?service=Module.Action", so the
 * action name travels in the query string. Every method sends lan, token and timestamp. Each
 * method returns an RxJava 1 Observable of HttpResponse wrapping a response bean, which requires
 * an RxJava call adapter on the Retrofit instance that builds this interface. Most methods are
 * form-encoded and put their arguments in the request body. uploadImage is the one multipart call:
 * it moves lan, token and timestamp into the query string and sends the file as a part.
 */
package com.norrano.elevator.model.http;

import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.main.ChatEntity;
import com.norrano.elevator.model.bean.main.ChatListEntity;
import com.norrano.elevator.model.bean.main.IcCardListEntity;
import com.norrano.elevator.model.bean.main.KeyPageBean;
import com.norrano.elevator.model.bean.main.RandomPswEntity;
import com.norrano.elevator.model.bean.main.SectionEntity;
import com.norrano.elevator.model.bean.main.SetKeyPagePswEntity;
import com.norrano.elevator.model.bean.main.SlideShowBean;
import com.norrano.elevator.model.bean.main.UnreadNumBean;
import com.norrano.elevator.model.bean.main.UpPicEntity;
import com.norrano.elevator.model.bean.main.UpdateBean;
import com.norrano.elevator.model.bean.main.YzxSheBeiEntity;
import com.norrano.elevator.model.bean.main.YzxTokenEntity;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface MainApiService {
    //获取滚动图片
    @FormUrlEncoded
    @POST("?service=Version.FlashImg")
    Observable<HttpResponse<SlideShowBean>> getSlideShow(@Field("xiaoquId") String xiaoQuId, @Field("lan") String lan,
                                                         @Field("token") String token, @Field("timestamp") String timestamp);

    //查看随机密码
    @FormUrlEncoded
    @POST("?service=Yun.GetPasswdOpenDoor")
    Observable<HttpResponse<RandomPswEntity>> getRandomPsw(@Field("xqId") String xqId, @Field("userId") String uid,
                                                           @Field("menpai") String mp, @Field("userName") String userName,
                                                           @Field("phone") String phone, @Field("yxsj") String yxsj,
                                                           @Field("time") String time, @Field("lan") String lan,
                                                           @Field("token") String token, @Field("timestamp") String timestamp);

    //获取未读消息数量
    @FormUrlEncoded
    @POST("?service=User.GetUnreadMsgNum")
    Observable<HttpResponse<UnreadNumBean>> getUnreadNum(@Field("userId") String uid, @Field("lan") String lan,
                                                         @Field("token") String token, @Field("timestamp") String timestamp);

    //点赞
    @FormUrlEncoded
    @POST("?service=BBS.Zan")
    Observable<HttpResponse<BaseEntity>> zan(@Field("postId") int postId, @Field("userId") int uid,
                                             @Field("lan") String lan,
                                             @Field("token") String token, @Field("timestamp") String timestamp);

    //评论
    @FormUrlEncoded
    @POST("?service=BBS.Comment")
    Observable<HttpResponse<BaseEntity>> comment(@Field("postId") int postId, @Field("comment") String comment,
                                                 @Field("fromUserId") int form_uid, @Field("toUserId") int to_uid,
                                                 @Field("type") int type, @Field("lan") String lan,
                                                 @Field("token") String token, @Field("timestamp") String timestamp);

    //检测更新
    @FormUrlEncoded
    @POST("?service=Version.CheckUpdate")
    Observable<HttpResponse<UpdateBean>> checkUpdate(@Field("type") String type, @Field("version_level") int versionLevel,
                                                     @Field("lan") String lan,
                                                     @Field("token") String token, @Field("timestamp") String timestamp);

    //获取聊天列表
    @FormUrlEncoded
    @POST("?service=BBS.GetPostList")
    Observable<HttpResponse<ChatListEntity>> getPostList(@Field("xqId") int xqId, @Field("userId") String userId,
                                                         @Field("page") int page, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    //获取聊天详情
    @FormUrlEncoded
    @POST("?service=BBS.GetPostDetail")
    Observable<HttpResponse<ChatEntity>> getPostDetail(@Field("postId") int postId, @Field("userId") String userId,
                                                       @Field("lan") String lan,
                                                       @Field("token") String token, @Field("timestamp") String timestamp);

    //获取版块列表
    @FormUrlEncoded
    @POST("?service=BBS.GetSectionList")
    Observable<HttpResponse<SectionEntity>> getSectionList(@Field("lan") String lan,
                                                           @Field("token") String token, @Field("timestamp") String timestamp);

    //上传图片
    @Multipart
    @POST("?service=BBS.UpPic")
    Observable<HttpResponse<UpPicEntity>> uploadImage(@Query("lan") String lan,
                                                      @Query("token") String token, @Query("timestamp") String timestamp, @Part MultipartBody.Part file);

    //发布帖子
    @FormUrlEncoded
    @POST("?service=BBS.SavePost")
    Observable<HttpResponse<ChatEntity>> postChat(@Field("userId") String userId, @Field("xqId") String xqId,
                                                  @Field("sectionId") int sectionId, @Field("title") String title,
                                                  @Field("content") String content, @Field("imgUrls") String imgUrls, @Field("lan") String lan,
                                                  @Field("token") String token, @Field("timestamp") String timestamp);

    //查看自己发表的帖子
    @FormUrlEncoded
    @POST("?service=BBS.GetMyPosts")
    Observable<HttpResponse<ChatListEntity>> getMyPost(@Field("userId") int userId, @Field("xqId") int xqId,
                                                       @Field("page") int page, @Field("lan") String lan,
                                                       @Field("token") String token, @Field("timestamp") String timestamp);

    //删除图片
    @FormUrlEncoded
    @POST("?service=BBS.DelPic")
    Observable<HttpResponse<BaseEntity>> delImage(@Field("imgUrl") String imgUrl, @Field("lan") String lan,
                                                  @Field("token") String token, @Field("timestamp") String timestamp);

    //删除发布的帖子
    @FormUrlEncoded
    @POST("?service=BBS.DeletePost")
    Observable<HttpResponse<BaseEntity>> delPost(@Field("postId") int postId, @Field("lan") String lan,
                                                 @Field("token") String token, @Field("timestamp") String timestamp);

    //统计
    @FormUrlEncoded
    @POST("?service=User.AccessLog")
    Observable<HttpResponse<BaseEntity>> statisticsCount(@Field("userId") String userId, @Field("xqId") String xqId,
                                                         @Field("login_device") String loginDevice, @Field("device_type") String deviceType,
                                                         @Field("version") String version, @Field("lan") String lan,
                                                         @Field("token") String token, @Field("timestamp") String timestamp);

    //获取IC卡列表
    @FormUrlEncoded
    @POST("?service=NewControl.GetICCardList")
    Observable<HttpResponse<IcCardListEntity>> getCardList(@Field("xqId") String xqId, @Field("menpai") String menpai,
                                                           @Field("user_id") String user_id, @Field("phone") String phone,
                                                           @Field("lan") String lan,
                                                           @Field("token") String token, @Field("timestamp") String timestamp);

    //获取钥匙页面信息
    @FormUrlEncoded
    @POST("?service=Yun.GetKeyCase")
    Observable<HttpResponse<KeyPageBean>> getKeyPage(@Field("xqId") String xqId, @Field("userId") String uid,
                                                     @Field("menpai") String mp,
                                                     @Field("lan") String lan,
                                                     @Field("token") String token, @Field("timestamp") String timestamp);

    //设置开门密码
    @FormUrlEncoded
    @POST("?service=Yun.SetDoorPass")
    Observable<HttpResponse<SetKeyPagePswEntity>> setKeyPage(@Field("xqId") String xqId, @Field("menpai") String mp,
                                                             @Field("userId") String uid, @Field("passwd") String psw,
                                                             @Field("lan") String lan,
                                                             @Field("token") String token, @Field("timestamp") String timestamp);

    //获取云信下设备列表
    @FormUrlEncoded
    @POST("?service=Yun.GetShebeiList")
    Observable<HttpResponse<YzxSheBeiEntity>> getYzxShebeiList(@Field("userId") String uid, @Field("lan") String lan,
                                                               @Field("token") String token, @Field("timestamp") String timestamp);

    //获取云信令牌
    @FormUrlEncoded
    @POST("?service=Yun.GetYunToken")
    Observable<HttpResponse<YzxTokenEntity>> getYzxToken(@Field("userId") String uid, @Field("lan") String lan,
                                                         @Field("token") String token, @Field("timestamp") String timestamp);

}
