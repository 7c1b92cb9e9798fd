/*
 * Retrofit declaration of the account calls: login, verification-code request and check,
 * registration and password reset. Every call is a form-encoded POST whose relative URL is a query
 * string naming a service, so Retrofit resolves it against the configured base URL and the server
 * dispatches on the service value. Each method sends lan, token and timestamp after its own
 * fields, and every result arrives wrapped in HttpResponse.
 */
package com.norrano.elevator.model.http;

import com.norrano.elevator.model.bean.auth.ForgetPswBean;
import com.norrano.elevator.model.bean.auth.GetValidateBean;
import com.norrano.elevator.model.bean.auth.UserInfoBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AuthApiService {
    /**
     * Returns an RxJava 2 io.reactivex.Observable while the other methods here return RxJava 1
     * rx.Observable, so the Retrofit instance needs a call adapter factory for each kind.
     */
    @POST("?service=User.Login")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResponse<UserInfoBean>> login(@Field("userName") String userName, @Field("passWd") String passWd, @Field("login_device") String loginDevice, @Field("imei") String imei, @Field("code") String code, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    @POST("?service=User.GetRegisterRcode")
    @FormUrlEncoded
    Observable<HttpResponse<GetValidateBean>> getValidateCode(@Field("phone") String phone, @Field("flag") String flag,
                                                              @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    /**
     * All nine arguments are Strings, so a caller that swaps two of them still compiles; each
     * value lands in the form field named by its own annotation.
     */
    @POST("?service=User.AddMember")
    @FormUrlEncoded
    Observable<HttpResponse<UserInfoBean>> register(@Field("reg_type") String regType,
                                                    @Field("phone") String phone,
                                                    @Field("passwd") String passwd,
                                                    @Field("imei") String imei,
                                                    @Field("rcode") String rcode,
                                                    @Field("reg_device") String regDevice,
                                                    @Field("lan") String lan,
                                                    @Field("token") String token,
                                                    @Field("timestamp") String timestamp);

    @POST("?service=User.ForgotPassword")
    @FormUrlEncoded
    Observable<HttpResponse<ForgetPswBean>> forgotPassword(@Field("mobile") String mobile, @Field("password") String password,
                                                           @Field("rcode") String rcode, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);

    @POST("?service=User.CheckVerificationCode")
    @FormUrlEncoded
    Observable<HttpResponse<GetValidateBean>> checkCode(@Field("phone") String phone, @Field("rcode") String vCode,
                                                        @Field("user_id") String user_id, @Field("lan") String lan, @Field("token") String token, @Field("timestamp") String timestamp);
}
