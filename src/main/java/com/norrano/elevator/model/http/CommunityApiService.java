/*
 * Retrofit declaration of the server calls behind cell, room and door listings, radio messages,
 * building assignment, member and face data, repair reports, function lists, country and city
 * lookups and room elevator calls. Each method POSTs to a query-string relative URL whose service
 * value picks the server handler. Most calls are form-encoded and end with lan, token and
 * timestamp. submit and uploadFaceImage are multipart and put their scalar values in the query
 * string instead. Most replies are wrapped in HttpResponse, but getElevatorMemeber and
 * getMemeberFace deserialize straight into their bean types.
 */
package com.norrano.elevator.model.http;

import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.LcInfoBean;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.AllRadioBean;
import com.norrano.elevator.model.bean.community.ApplyTableListBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.community.MemeberFaceBean;
import com.norrano.elevator.model.bean.community.MyCommonListBean;
import com.norrano.elevator.model.bean.community.SubmitRepaireBean;
import com.norrano.elevator.model.bean.main.CellSelectBean;
import com.norrano.elevator.model.bean.main.DoorNumBean;
import com.norrano.elevator.model.bean.main.IdentyAuthBean;
import com.norrano.elevator.model.bean.main.ResultBean;
import com.norrano.elevator.model.bean.main.RoomNumBean;
import com.norrano.elevator.model.bean.my.CountryCityAreaEntity;
import com.norrano.elevator.model.bean.my.CountryEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface CommunityApiService {
    @POST("?service=Xiaoqu.GetXiaoquListByCity")
    @FormUrlEncoded
    Observable<HttpResponse<CellSelectBean>> cellInfo(@Field("city") String city, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    @POST("?service=Xiaoqu.GetDanyuanByXqId")
    @FormUrlEncoded
    Observable<HttpResponse<RoomNumBean>> roomInfo(@Field("xqId") String xqId, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * dyId is an int; Retrofit converts it to its decimal string for the form field, so 12 is sent
     * as dyId=12.
     */
    @POST("?service=Xiaoqu.GetRoomListByDyId")
    @FormUrlEncoded
    Observable<HttpResponse<DoorNumBean>> getRoomListByDyId(@Field("xqId") String xqId, @Field("dyId") int dyId, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    @POST("?service=Radio.GetRaido")
    @FormUrlEncoded
    Observable<HttpResponse<AllRadioBean>> getAllRadio(@Field("xqId") String xqId, @Field("page") int page, @Field("type") String type, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * This overload adds call_method, lcqx and zd_lcqx. Both overloads post to the same service,
     * so the server receives these three fields only when this variant is used.
     */
    @POST("?service=User.AssignBuliding")
    @FormUrlEncoded
    Observable<HttpResponse<IdentyAuthBean>> assignBuilding(@Field("userId") String userId, @Field("xqId") String xqId,
                                                            @Field("true_name") String true_name, @Field("sfz_number") String sfz_number, @Field("menpai") String menpai,
                                                            @Field("user_type") String user_type, @Field("new_id") String new_id,
                                                            @Field("call_method") int call_method, @Field("lcqx") String lcqx, @Field("zd_lcqx") String zd_lcqx,
                                                            @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);


    /**
     * Same service as the overload above but without call_method, lcqx and zd_lcqx; the request
     * simply omits those fields.
     */
    @POST("?service=User.AssignBuliding")
    @FormUrlEncoded
    Observable<HttpResponse<IdentyAuthBean>> assignBuilding(@Field("userId") String userId, @Field("xqId") String xqId,
                                                            @Field("true_name") String true_name, @Field("sfz_number") String sfz_number, @Field("menpai") String menpai,
                                                            @Field("user_type") String user_type, @Field("new_id") String new_id,
                                                            @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * Returns the bean itself rather than HttpResponse, so the converter maps the whole response
     * body onto EelevatorMemeberBean and reads status fields only if that bean declares them.
     */
    @POST("?service=User.GetMembers")
    @FormUrlEncoded
    Observable<EelevatorMemeberBean> getElevatorMemeber(@Field("userId") String userId, @Field("xqId") String xqId, @Field("menpai") String menpai, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * Same unwrapped style as getElevatorMemeber. postCheckFace posts to this same service,
     * sending doorNum instead of menpai.
     */
    @POST("?service=User.GetMembersFace")
    @FormUrlEncoded
    Observable<MemeberFaceBean> getMemeberFace(@Field("userId") String userId, @Field("xqId") String xqId, @Field("menpai") String menpai, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    @POST("?service=User.GetBaseInfo")
    @FormUrlEncoded
    Observable<HttpResponse<UserInfoBean>> getBase(@Field("userId") String userId, @Field("imei") String imei, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    @POST("?service=BBS.Common_problem")
    @FormUrlEncoded
    Observable<HttpResponse<MyCommonListBean>> getCommonList(@Field("language") int language, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    @POST("?service=NewControl.GetLcInfo")
    @FormUrlEncoded
    Observable<HttpResponse<LcInfoBean>> getLcInfo(@Field("xqId") String xqId, @Field("menpai") String menpai, @Field("user_id") String userId, @Field("phone") String phone, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);


    /**
     * Multipart request: the scalar values ride in the URL query next to the service parameter.
     * Each files map entry becomes one part named by its key, with the RequestBody supplying
     * content and media type. Unlike the other calls, it sends no token or timestamp.
     */
    @POST("?service=Radio.Repair")
    @Multipart
    Observable<HttpResponse<SubmitRepaireBean>> submit(@Query("xqId") String id, @Query("addr") String addr, @Query("note") String note,
                                                       @Query("type") String type, @Query("menpai") String menpai, @Query("repairphone") String repairphone,
                                                       @Query("repairpeople") String repairpeople, @Query("lan") String lan,
                                                       @PartMap Map<String, RequestBody> files);

    /**
     * Uploads one prepared MultipartBody.Part, which carries its own form name and file name; the
     * identifiers and token go in the query string.
     */
    @POST("?service=User.UpFace")
    @Multipart
    Observable<HttpResponse<ResultBean>> uploadFaceImage(@Query("userId") String userId, @Query("lan") String lan, @Query("token") String token, @Query("timestamp") String timestamp, @Part MultipartBody.Part filePart);

    ///User.DelFace
    @POST("?service=User.DelFace")
    @FormUrlEncoded
    Observable<HttpResponse<ResultBean>> delFaceImage(@Field("userId") String userId, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * getFuncList and getMyFuncList return the same ApplyTableListBean shape; the second narrows
     * the request by xqId as well as userId.
     */
    @POST("?service=User.GetFuncList")
    @FormUrlEncoded
    Observable<HttpResponse<ApplyTableListBean>> getFuncList(@Field("userId") String userId, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    @POST("?service=User.GetMyFuncs")
    @FormUrlEncoded
    Observable<HttpResponse<ApplyTableListBean>> getMyFuncList(@Field("userId") String userId, @Field("xqId") String xqId, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * Any list of functions must be flattened by the caller into the one functions string, which
     * Retrofit form-encodes as given; the reply uses the same ApplyTableListBean as the two reads.
     */
    @POST("?service=User.EditMyFunc")
    @FormUrlEncoded
    Observable<HttpResponse<ApplyTableListBean>> editMyFuncList(@Field("userId") String userId, @Field("xqId") String xqId, @Field("functions") String functions, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * Posts to User.GetMembersFace like getMemeberFace, but sends doorNum instead of menpai and
     * reads the reply as HttpResponse<BaseEntity>, so only the fields BaseEntity declares are
     * kept.
     */
    @POST("?service=User.GetMembersFace")
    @FormUrlEncoded
    Observable<HttpResponse<BaseEntity>> postCheckFace(@Field("userId") String userId,
                                                       @Field("xqId") String id, @Field("doorNum") String number,
                                                       @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);


    /**
     * Sends only token and timestamp, with no lan field, unlike most calls here.
     */
    @POST("?service=Xiaoqu.GetCountry")
    @FormUrlEncoded
    Observable<HttpResponse<CountryEntity>> getCountry(@Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * CountryId is an int with a capitalized field name; like getCountry, this call sends no lan.
     */
    @POST("?service=Xiaoqu.GetCityByCountryId")
    @FormUrlEncoded
    Observable<HttpResponse<CountryCityAreaEntity>> getCountryCity(@Field("CountryId") int CountryId, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * Shares CountryCityAreaEntity with getCountryCity but takes language and lan instead of a
     * country id.
     */
    @POST("?service=Xiaoqu.GetCountryCityArea")
    @FormUrlEncoded
    Observable<HttpResponse<CountryCityAreaEntity>> getCountryCityArea(@Field("language") int language, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * Parameter names differ from the wire names: xqId goes as xqid, xq_device_id as dtid, devId
     * as fangjian, numberNo as callrlc and turnTo as calllc. Callers must follow the annotations,
     * not the Java names.
     */
    @POST("?service=RoomCall.CallElevator")
    @FormUrlEncoded
    Observable<HttpResponse<BaseEntity>> callRoom(@Field("userId") String userId, @Field("xqid") String xqId, @Field("dtid") String xq_device_id, @Field("fangjian") String devId, @Field("callrlc") String numberNo, @Field("calllc") String turnTo, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

}
