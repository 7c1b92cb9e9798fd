/*
 * Declares the HTTP endpoints that Retrofit turns into request objects, each returning an RxJava 1
 * Observable, so Retrofit can only build it with an Rx call adapter registered. Most methods are
 * form-encoded POSTs whose relative path is only a query string, "?service=Group.Action". That
 * query is resolved against the base URL and picks the server operation, while the @Field
 * parameters become the urlencoded body. Nearly every call also carries lan, token and timestamp
 * strings, which the interface passes through unchanged; callers must supply them. Replies are
 * usually decoded into HttpResponse<T> wrappers, but two methods return a bare entity or a raw
 * streamed body.
 */
package com.norrano.elevator.model.http;

import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.main.ResultBean;
import com.norrano.elevator.model.bean.my.AJBQrcodeEntity;
import com.norrano.elevator.model.bean.my.AddElevatorRecord;
import com.norrano.elevator.model.bean.my.AddMemerberBean;
import com.norrano.elevator.model.bean.my.AuditBean;
import com.norrano.elevator.model.bean.my.ChangePswBean;
import com.norrano.elevator.model.bean.my.CloudyOpneRecordEntity;
import com.norrano.elevator.model.bean.my.DelMsgBean;
import com.norrano.elevator.model.bean.my.FeedBackBean;
import com.norrano.elevator.model.bean.my.HeadImgEntity;
import com.norrano.elevator.model.bean.my.IdentyBean;
import com.norrano.elevator.model.bean.my.LCQXEntity;
import com.norrano.elevator.model.bean.my.MakeBloothBean;
import com.norrano.elevator.model.bean.my.MsgStateBean;
import com.norrano.elevator.model.bean.my.MyElevatorRecord;
import com.norrano.elevator.model.bean.my.MyMessageBean;
import com.norrano.elevator.model.bean.my.ReportLossBean;
import com.norrano.elevator.model.bean.my.VisitorIndexEntity;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Several service values are shared by more than one method with different field sets, and some
 * method names are overloaded, so a caller picks a variant by the argument list and not only by
 * the name.
 */
public interface MyApiService {

    /**
     * Sends the Card.AddUseLog operation; type is an int that Retrofit writes into the form body
     * as its decimal string, so passing 2 sends type=2.
     */
    @FormUrlEncoded
    @POST("?service=Card.AddUseLog")
    Observable<HttpResponse<AddElevatorRecord>> addElevatorRecord(@Field("userId") String userId,
                                                                  @Field("xqId") String xqId,
                                                                  @Field("dtId") String dtId,
                                                                  @Field("data") String data,
                                                                  @Field("type") int type,
                                                                  @Field("dt_mac") String dt_mac,
                                                                  @Field("lan") String lan,
                                                                  @Field("token") String token,
                                                                  @Field("timestamp") String timestamp);
    /**
     * Reaches a different operation, NewControl.AddUseLog, but decodes into the same
     * AddElevatorRecord wrapper as addElevatorRecord; it keys the request by dt_mac_id and addType
     * rather than userId, dtId and an int type.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.AddUseLog")
    Observable<HttpResponse<AddElevatorRecord>> addNewRecord(@Field("dt_mac_id") String dt_mac_id,
                                                             @Field("xqId") String xqId,
                                                             @Field("addType") String addType,
                                                             @Field("data") String data,
                                                             @Field("lan") String lan,
                                                             @Field("token") String token,
                                                             @Field("timestamp") String timestamp);
    @Multipart
    @POST("?service=User.UpHeadImg")
    Observable<HttpResponse<HeadImgEntity>> addHeadImg(@Query("userId") String userId,
                                                       @Query("lan") String lan,
                                                       @Part MultipartBody.Part file);

    /**
     * Full variant of the User.AddMember request, with 16 parameters; it adds call_method as an
     * int and the lcqx and zd_lcqx strings to the fields sent by the shorter overload below.
     */
    @FormUrlEncoded
    @POST("?service=User.AddMember")
    Observable<HttpResponse<AddMemerberBean>> addMemerber(
            @Field("xqId") String xqId,
            @Field("xiaoqu_name") String xiaoqu_name,
            @Field("user_type") String user_type,
            @Field("true_name") String true_name,
            @Field("reg_type") String reg_type,
            @Field("pid") String pid,
            @Field("phone") String phone,
            @Field("menpai") String menpai,
            @Field("fangjian") String fangjian,
            @Field("new_id") String new_id,
            @Field("call_method") int call_method,
            @Field("lcqx") String lcqx,
            @Field("zd_lcqx") String zd_lcqx,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );
    /**
     * Shorter User.AddMember overload with 13 parameters; Java picks it over the 16-parameter one
     * purely by argument count, and the call_method, lcqx and zd_lcqx fields are simply absent
     * from this body.
     */
    @FormUrlEncoded
    @POST("?service=User.AddMember")
    Observable<HttpResponse<AddMemerberBean>> addMemerber(
            @Field("xqId") String xqId,
            @Field("xiaoqu_name") String xiaoqu_name,
            @Field("user_type") String user_type,
            @Field("true_name") String true_name,
            @Field("reg_type") String reg_type,
            @Field("pid") String pid,
            @Field("phone") String phone,
            @Field("menpai") String menpai,
            @Field("fangjian") String fangjian,
            @Field("new_id") String new_id,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );
    /**
     * Older delete call to Card.DelUser with six String parameters; the overload below takes nine
     * and targets NewControl.DelUser, so adding the isKakou, kakou_mac and zd_lcqx arguments
     * switches the endpoint, not just the body.
     */
    @FormUrlEncoded
    @POST("?service=Card.DelUser")
    Observable<HttpResponse<BaseEntity>> delUser(@Field("xqId") String xqId,
                                                 @Field("userId") String userId,
                                                 @Field("menpai") String menpai,
                                                 @Field("lan") String lan,
                                                 @Field("token") String token,
                                                 @Field("timestamp") String timestamp);
    //新删除卡接口
    @FormUrlEncoded
    @POST("?service=NewControl.DelUser")
    Observable<HttpResponse<BaseEntity>> delUser(@Field("xqId") String xqId,
                                                 @Field("userId") String userId,
                                                 @Field("menpai") String menpai,
                                                 @Field("isKakou") String isKakou,
                                                 @Field("kakou_mac") String kakou_mac,
                                                 @Field("zd_lcqx") String zd_lcqx,
                                                 @Field("lan") String lan,
                                                 @Field("token") String token,
                                                 @Field("timestamp") String timestamp);
    /**
     * Sends User.CancelApply keyed only by linkId plus the common lan, token and timestamp fields;
     * the reply is decoded as a plain BaseEntity wrapper with no typed payload.
     */
    @FormUrlEncoded
    @POST("?service=User.CancelApply")
    Observable<HttpResponse<BaseEntity>> delUserIdenty(@Field("linkId") String linkId,
                                                       @Field("lan") String lan,
                                                       @Field("token") String token,
                                                       @Field("timestamp") String timestamp);

    /**
     * Posts xqId and yxq_time to Version.GetVisitorIndex; the resulting VisitorIndexEntity shares
     * its name with the visitorIndex field sent later by postAgreeOk and postQRCodeRecord.
     */
    @FormUrlEncoded
    @POST("?service=Version.GetVisitorIndex")
    Observable<HttpResponse<VisitorIndexEntity>> getVisitorIndex(@Field("xqId") String xqId,
                                                                 @Field("yxq_time") String yxq_time,
                                                                 @Field("lan") String lan,
                                                                 @Field("token") String token,
                                                                 @Field("timestamp") String timestamp);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFingerFile(@Url String url,@Query("lan") String lan);

    /**
     * Paged history query: year and month travel as strings while page is an int written as its
     * decimal form, for example page 3 is sent as page=3; each page is a separate request.
     */
    @FormUrlEncoded
    @POST("?service=Card.GetLiftRecords")
    Observable<HttpResponse<MyElevatorRecord>> elevatorRecord(@Field("userId") String userId,
                                                              @Field("xqId") String xqId,
                                                              @Field("dtId") String dtId,
                                                              @Field("year") String year,
                                                              @Field("month") String month,
                                                              @Field("page") int page,
                                                              @Field("lan") String lan,
                                                              @Field("token") String token,
                                                              @Field("timestamp") String timestamp);

    /**
     * Returns AJBQrcodeEntity directly rather than an HttpResponse wrapper, so success and error
     * are read from that entity's own fields. appKey and appSecret travel as ordinary form fields
     * in the request body, and doorCount is an int.
     */
    @FormUrlEncoded
    @POST("?service=Ajb.GetAjbQrCode")
    Observable<AJBQrcodeEntity> getAJBQrcode(@Field("appKey") String appKey,
                                             @Field("communityCode") String communityCode,
                                             @Field("roomCode") String roomCode,
                                             @Field("startTime") String startTime,
                                             @Field("endTime") String endTime,
                                             @Field("doorCount") int doorCount,
                                             @Field("appSecret") String appSecret,
                                             @Field("lan") String lan,
                                             @Field("token") String token,
                                             @Field("timestamp") String timestamp);
    /**
     * Sends old, new and repeated new password together with rcode and phone in one form body;
     * nothing here checks that newPwd equals reNewPwd, so any such check happens in the caller or
     * on the server.
     */
    @FormUrlEncoded
    @POST("?service=User.ChangePassword")
    Observable<HttpResponse<ChangePswBean>> changePsw(
            @Field("userId") String userId,
            @Field("oldPwd") String oldPwd,
            @Field("newPwd") String newPwd,
            @Field("reNewPwd") String reNewPwd,
            @Field("rcode") String rcode,
            @Field("phone") String phone,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );

    /**
     * Only userId plus the common three fields are sent to User.GetRoomList; the reply is decoded
     * as IdentyBean, the same name family as delUserIdenty above.
     */
    @FormUrlEncoded
    @POST("?service=User.GetRoomList")
    Observable<HttpResponse<IdentyBean>> getUserIdenty(
            @Field("userId") String userId,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp);

    /**
     * Sends userId, an id string and an int page to User.GetMessages; as with elevatorRecord, each
     * page is fetched by a separate call with its own page value.
     */
    @FormUrlEncoded
    @POST("?service=User.GetMessages")
    Observable<HttpResponse<MyMessageBean>> getMessage(
            @Field("userId") String userId,
            @Field("id") String id,
            @Field("page") int page,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp

    );

    /**
     * age and sex are typed as String here, so whatever text the caller passes is sent verbatim
     * with no numeric conversion.
     */
    @FormUrlEncoded
    @POST("?service=User.UpdateUserInfo")
    Observable<HttpResponse<BaseEntity>> updateUserInfo(
            @Field("userId") String userId,
            @Field("true_name") String true_name,
            @Field("age") String age,
            @Field("sex") String sex,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp

    );
    /**
     * The message and user keys go out as mId and uId, spelled differently from userId and mid
     * used by the neighbouring message calls, since the annotation value rather than the Java name
     * fixes the field name.
     */
    @FormUrlEncoded
    @POST("?service=User.DelMessageById")
    Observable<HttpResponse<DelMsgBean>> delMsg(
            @Field("mId") String mId,
            @Field("uId") String uId,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );

    /**
     * Takes only the user and the common fields, with no message id, unlike updateMsg below which
     * names one mid and a state.
     */
    @FormUrlEncoded
    @POST("?service=User.EditAllMsgState")
    Observable<HttpResponse<MsgStateBean>> clearMsgState(
            @Field("userId") String userId,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );

    /**
     * Sends a single message's mid with a state string to User.SetMsgState; both this and
     * clearMsgState decode into MsgStateBean.
     */
    @FormUrlEncoded
    @POST("?service=User.SetMsgState")
    Observable<HttpResponse<MsgStateBean>> updateMsg(
            @Field("userId") String userId,
            @Field("state") String state,
            @Field("mid") String mid,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );

    /**
     * Here isKakou is an int while updateDoor and the NewControl delUser overload send it as a
     * String; both end up as text in the form body, but callers must pass the type each signature
     * declares.
     */
    @FormUrlEncoded
    @POST("?service=User.delUserByMenpai")
    Observable<HttpResponse<ReportLossBean>> delQrcoedUser(
            @Field("userId") String userId,
            @Field("user_type") String user_type,
            @Field("xqId") String xqId,
            @Field("menpai") String menpai,
            @Field("isKakou") int isKakou,
            @Field("mac") String mac,
            @Field("zd_lcqx") String zd_lcqx,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );

    /**
     * Same name, service and parameter count as the updateDoor further down; Java tells them apart
     * only because this one's sixth parameter is an int. For example updateDoor(u, x, d, s, k, 1,
     * l, t, ts) binds here and sends isKakou and type.
     */
    @FormUrlEncoded
    @POST("?service=Card.EditDoorState")
    Observable<HttpResponse<MakeBloothBean>> updateDoor(
            @Field("userId") String userId,
            @Field("xqId") String xqId,
            @Field("dId") String dId,
            @Field("regState") String regState,
            @Field("isKakou") String isKakou,
            @Field("type") int type,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );


    /**
     * One of three methods posting to Card.EditCardState; this one sends dt_mac and user_mac and
     * decodes into MakeBloothBean, while reportOfLoss and postSyncCardState send other field sets
     * and decode into other types.
     */
    @FormUrlEncoded
    @POST("?service=Card.EditCardState")
    Observable<HttpResponse<MakeBloothBean>> updateCard(
            @Field("userId") String userId,
            @Field("xqId") String xqId,
            @Field("cardId") String cardId,
            @Field("cardState") String cardState,
            @Field("dt_mac") String dt_mac,
            @Field("user_mac") String user_mac,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );
    /**
     * All-String overload of updateDoor: passing a String sixth argument selects it, and the body
     * then carries dt_mac and user_mac instead of isKakou and type, though the service value is
     * the same.
     */
    @FormUrlEncoded
    @POST("?service=Card.EditDoorState")
    Observable<HttpResponse<MakeBloothBean>> updateDoor(
            @Field("userId") String userId,
            @Field("xqId") String xqId,
            @Field("dId") String dId,
            @Field("regState") String regState,
            @Field("dt_mac") String dt_mac,
            @Field("user_mac") String user_mac,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );

    /**
     * Sends Card.AddKakou with menpai, mac and userName for a given userId and xqId; the reply
     * shares MakeBloothBean with the card and door state updates.
     */
    @FormUrlEncoded
    @POST("?service=Card.AddKakou")
    Observable<HttpResponse<MakeBloothBean>> makeCard(
            @Field("userId") String userId,
            @Field("xqId") String xqId,
            @Field("menpai") String menpai,
            @Field("mac") String mac,
            @Field("userName") String userName,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );

    /**
     * Sends userId, guestId, a state string and messId to User.Authentication; the result is
     * decoded into AuditBean.
     */
    @FormUrlEncoded
    @POST("?service=User.Authentication")
    Observable<HttpResponse<AuditBean>> audit(
            @Field("userId") String userId,
            @Field("guestId") String guestId,
            @Field("state") String state,
            @Field("messId") String messId,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );
    /**
     * Several field names are mixed-case, such as Lcqx, Dt_Number and AuditState, and are sent
     * exactly as written. Counts such as QRCodeCount are Strings while vstType is an int, so
     * argument types must match this order.
     */
    @FormUrlEncoded
    @POST("?service=UFace.VisitorAuditResult")
    Observable<HttpResponse<ReportLossBean>> postAgreeOk(
            @Field("primary_id") String primary_id,
            @Field("menpai") String menpai,
            @Field("begintime") String begintime,
            @Field("endtime") String endtime,
            @Field("Lcqx") String Lcqx,
            @Field("Dt_Number") String Dt_Number,
            @Field("dtid") String dtid,
            @Field("AuditState") String AuditState,
            @Field("NoPassReason") String NoPassReason,
            @Field("QRCodeCount") String QRCodeCount,
            @Field("visitorIndex") String visitorIndex,
            @Field("qrcode") String qrcode,
            @Field("vstType") int vstType,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );

    /**
     * Widest Card.EditCardState variant: it adds ios_key and user_imei to the card, user and mac
     * fields and decodes into ReportLossBean rather than MakeBloothBean.
     */
    @FormUrlEncoded
    @POST("?service=Card.EditCardState")
    Observable<HttpResponse<ReportLossBean>> reportOfLoss(
            @Field("cardId") String cardId,
            @Field("xqId") String xqId,
            @Field("cardState") String cardState,
            @Field("dt_mac") String dt_mac,
            @Field("userId") String userId,
            @Field("user_mac") String user_mac,
            @Field("ios_key") String ios_key,
            @Field("user_imei") String user_imei,
            @Field("lan") String lan,
            @Field("token") String token,
            @Field("timestamp") String timestamp
    );
    /**
     * Posts fingerprint data as one string field under fingerData together with finger_mac and
     * zw_number; type is a String here, unlike the int type used in updateDoor.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.UpFinger")
    Observable<HttpResponse<MakeBloothBean>> upFingerData(@Field("xqId") String xqId,
                                            @Field("user_id") String user_id,
                                            @Field("zw_number") String zw_number,
                                            @Field("finger_mac") String finger_mac,
                                            @Field("fingerData") String fingerData,
                                            @Field("type") String type,
                                            @Field("lan") String lan,
                                            @Field("token") String token,
                                            @Field("timestamp") String timestamp);

    /**
     * Java parameters named finger_mac and fingerData are sent as zhiwen_mac and zhiwenData,
     * because the annotation value, not the parameter name, sets the form key, and the request
     * goes to Zhiwen.UpFinger.
     */
    @FormUrlEncoded
    @POST("?service=Zhiwen.UpFinger")
    Observable<HttpResponse<MakeBloothBean>> upZhiwenFingerData(@Field("xqId") String xqId,
                                                          @Field("user_id") String user_id,
                                                          @Field("zw_number") String zw_number,
                                                          @Field("zhiwen_mac") String finger_mac,
                                                          @Field("zhiwenData") String fingerData,
                                                          @Field("type") String type,
                                                          @Field("lan") String lan,
                                                          @Field("token") String token,
                                                          @Field("timestamp") String timestamp);

    /**
     * Zhiwen counterpart of postFingerState below: the fields are identical and only the service
     * group in the query differs.
     */
    @FormUrlEncoded
    @POST("?service=Zhiwen.EditFingerState")
    Observable<HttpResponse<MakeBloothBean>> postZhiwenFingerState(@Field("xqId") String xqId,
                                                                   @Field("cardId") String cardId,
                                                                   @Field("finger_mac") String finger_mac,
                                                                   @Field("cardState") String cardState,
                                                                   @Field("lan") String lan,
                                                                   @Field("token") String token,
                                                                   @Field("timestamp") String timestamp);

    /**
     * One of two methods on NewControl.EditFingerState; this one sends only the card, mac and
     * state fields, while updateFingerState also sends zw_number.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.EditFingerState")
    Observable<HttpResponse<MakeBloothBean>> postFingerState(@Field("xqId") String xqId,
                                                         @Field("cardId") String cardId,
                                                         @Field("finger_mac") String finger_mac,
                                                         @Field("cardState") String cardState,
                                                         @Field("lan") String lan,
                                                         @Field("token") String token,
                                                         @Field("timestamp") String timestamp);

    /**
     * Sends passwd as a plain form field next to xqId, userId and menpai to Room.SetKeyPwd.
     */
    @FormUrlEncoded
    @POST("?service=Room.SetKeyPwd")
    Observable<HttpResponse<MakeBloothBean>> postQ2KeyPwd(@Field("xqId") String xqId,
                                                          @Field("userId") String userId,
                                                          @Field("menpai") String menpai,
                                                          @Field("passwd") String passwd,
                                                          @Field("lan") String lan,
                                                          @Field("token") String token,
                                                          @Field("timestamp") String timestamp);

    /**
     * Carries both cardId and cardState and the keypwd value with its keypwd_mac, plus a String
     * type, in one Edit request.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.EditKeypwdState")
    Observable<HttpResponse<MakeBloothBean>> updateKeypwdState(@Field("xqId") String xqId,
                                                           @Field("userId") String userId,
                                                           @Field("menpai") String menpai,
                                                           @Field("cardId") String cardId,
                                                           @Field("keypwd_mac") String keypwd_mac,
                                                           @Field("cardState") String cardState,
                                                           @Field("keypwd") String keypwd,
                                                           @Field("type") String type,
                                                           @Field("lan") String lan,
                                                           @Field("token") String token,
                                                           @Field("timestamp") String timestamp);

    /**
     * The parameter named keypwd_mac is sent under the finger_mac key, so the server receives it
     * as the finger mac; zw_number is the only field beyond postFingerState's set, and the field
     * order differs.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.EditFingerState")
    Observable<HttpResponse<MakeBloothBean>> updateFingerState(@Field("xqId") String xqId,
                                                               @Field("cardId") String cardId,
                                                               @Field("cardState") String cardState,
                                                               @Field("finger_mac") String keypwd_mac,
                                                               @Field("zw_number") String zw_number,
                                                               @Field("lan") String lan,
                                                               @Field("token") String token,
                                                               @Field("timestamp") String timestamp);

    /**
     * Third Card.EditCardState binding, without user_mac, decoding only into BaseEntity; it fits
     * callers that need no typed payload back.
     */
    @FormUrlEncoded
    @POST("?service=Card.EditCardState")
    Observable<HttpResponse<BaseEntity>> postSyncCardState(@Field("xqId") String xqId,
                                                             @Field("cardId") String cardId,
                                                             @Field("cardState") String cardState,
                                                             @Field("userId") String userId,
                                                             @Field("dt_mac") String dt_mac,
                                                             @Field("lan") String lan,
                                                             @Field("token") String token,
                                                             @Field("timestamp") String timestamp);
    /**
     * Face variant of the state sync: it identifies the device by dt_mac_id rather than the dt_mac
     * used by the card sync above.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.EditFaceState")
    Observable<HttpResponse<BaseEntity>> postSyncFaceState(@Field("xqId") String xqId,
                                                             @Field("cardId") String cardId,
                                                             @Field("dt_mac_id") String dt_mac_id,
                                                             @Field("cardState") String cardState,
                                                             @Field("lan") String lan,
                                                             @Field("token") String token,
                                                             @Field("timestamp") String timestamp);

    /**
     * Sends newid, dt_mac_id and dtId to NewControl.EditCardIscheck; no state field is sent, only
     * identifiers.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.EditCardIscheck")
    Observable<HttpResponse<BaseEntity>> postUserCardState(@Field("xqId") String xqId,
                                                           @Field("newid") String newid,
                                                           @Field("dt_mac_id") String dt_mac_id,
                                                           @Field("dtId") String dtId,
                                                           @Field("lan") String lan,
                                                           @Field("token") String token,
                                                           @Field("timestamp") String timestamp);

    /**
     * Stores a visitor password entry: visitor name and phone, endtime and the pwd itself are sent
     * as plain form fields.
     */
    @FormUrlEncoded
    @POST("?service=Version.SaveVisitorPwd")
    Observable<HttpResponse<BaseEntity>> postVisitorPwdRecord(@Field("xqId") String xqId,
                                                           @Field("xqName") String xqName,
                                                           @Field("menpai") String menpai,
                                                           @Field("visitorName") String visitorName,
                                                           @Field("visitorPhone") String visitorPhone,
                                                           @Field("endtime") String endtime,
                                                           @Field("pwd") String pwd,
                                                           @Field("lan") String lan,
                                                           @Field("token") String token,
                                                           @Field("timestamp") String timestamp);

    /**
     * Adds isNewControlMj to the same xqId, user_id, menpai, dtId and dt_mac_id set that
     * postDelOneRoom sends to a different service.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.EditDelState")
    Observable<HttpResponse<BaseEntity>> postDelCardState(@Field("xqId") String xqId,
                                                              @Field("user_id") String user_id,
                                                              @Field("menpai") String menpai,
                                                              @Field("dtId") String dtId,
                                                              @Field("dt_mac_id") String dt_mac_id,
                                                              @Field("isNewControlMj") String isNewControlMj,
                                                              @Field("lan") String lan,
                                                              @Field("token") String token,
                                                              @Field("timestamp") String timestamp);

    /**
     * Field set matches postDelCardState minus isNewControlMj, but the query selects
     * NewControl.DelOneRoom, so the two must not be swapped by passing identical arguments.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.DelOneRoom")
    Observable<HttpResponse<BaseEntity>> postDelOneRoom(@Field("xqId") String xqId,
                                                        @Field("user_id") String user_id,
                                                        @Field("menpai") String menpai,
                                                        @Field("dtId") String dtId,
                                                        @Field("dt_mac_id") String dt_mac_id,
                                                        @Field("lan") String lan,
                                                        @Field("token") String token,
                                                        @Field("timestamp") String timestamp);


    /**
     * Largest visitor record: begintime and endtime, yx_num, lcqx, visitorIndex, hostname and the
     * qrcode string are all sent as Strings in one form body to Version.SaveVisitorQr.
     */
    @FormUrlEncoded
    @POST("?service=Version.SaveVisitorQr")
    Observable<HttpResponse<BaseEntity>> postQRCodeRecord(@Field("xqId") String xqId,
                                                      @Field("xqName") String xqName,
                                                      @Field("menpai") String menpai,
                                                      @Field("visitorName") String visitorName,
                                                      @Field("visitorPhone") String visitorPhone,
                                                      @Field("begintime") String begintime,
                                                      @Field("endtime") String endtime,
                                                      @Field("yx_num") String yx_num,
                                                      @Field("lcqx") String lcqx,
                                                      @Field("visitorIndex") String visitorIndex,
                                                      @Field("hostname") String hostname,
                                                      @Field("qrcode") String qrcode,
                                                      @Field("lan") String lan,
                                                      @Field("token") String token,
                                                      @Field("timestamp") String timestamp);

    /**
     * Reads the Yun.GetOpenLog records for one user and menpai within an xqId; the reply is
     * decoded as CloudyOpneRecordEntity.
     */
    @FormUrlEncoded
    @POST("?service=Yun.GetOpenLog")
    Observable<HttpResponse<CloudyOpneRecordEntity>> getYZXRecordLog(@Field("xqId") String xqId,
                                                                     @Field("userId") String userId,
                                                                     @Field("menpai") String menpai,
                                                                     @Field("lan") String lan,
                                                                     @Field("token") String token,
                                                                     @Field("timestamp") String timestamp);

    /**
     * Posts free-text content under the content key; form encoding escapes any characters, so no
     * manual encoding is needed by the caller.
     */
    @FormUrlEncoded
    @POST("?service=Version.AppFeedBack")
    Observable<HttpResponse<FeedBackBean>> getFeedBack(@Field("userId") String userId,
                                                     @Field("content") String content,
                                                       @Field("lan") String lan,
                                                       @Field("token") String token,
                                                       @Field("timestamp") String timestamp);



    /**
     * The only form call without lan, token or timestamp: just mobile_num and xqId are sent to
     * User.GeAdState, with the reply decoded as ResultBean.
     */
    @FormUrlEncoded
    @POST("?service=User.GeAdState")
    Observable<HttpResponse<ResultBean>> geAdState(@Field("mobile_num") String mobile_num,
                                                     @Field("xqId") String xqId);

    /**
     * Sends userId, xqId and menpai to NewControl.IsHaveOtherRoom and decodes the answer into
     * LCQXEntity rather than a boolean, so callers read the result from that entity's fields.
     */
    @FormUrlEncoded
    @POST("?service=NewControl.IsHaveOtherRoom")
    Observable<HttpResponse<LCQXEntity>> isHaveOtherRoom(@Field("userId") String userId,
                                                         @Field("xqId") String xqId,
                                                         @Field("menpai") String menpai,
                                                         @Field("lan") String lan,
                                                         @Field("token") String token,
                                                         @Field("timestamp") String timestamp);
}
