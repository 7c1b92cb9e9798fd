/*
 * Retrofit declaration of five form-encoded POSTs to the device API; the paths start with a slash,
 * so they resolve from the host root of the base URL. Every call except getDevicesPwd sends pass,
 * and each reply is parsed as Face9Response of the given type.
 */
package com.norrano.elevator.model.http;

import com.norrano.elevator.model.bean.main.Face9PersonEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface Face9Service {

    @FormUrlEncoded
    @POST("/device/getPassword")
    Observable<Face9Response<String>> getDevicesPwd(@Field("key") String key);

    @FormUrlEncoded
    @POST("/person/create")
    Observable<Face9Response<Face9PersonEntity>> personCreate(@Field("pass") String pass, @Field("person") String person);

    @FormUrlEncoded
    @POST("/face/create")
    Observable<Face9Response<String>> faceCreate(@Field("pass") String pass, @Field("personId") String personId, @Field("faceId") String faceId, @Field("imgBase64") String imgBase64, @Field("isEasyWay") String isEasyWay);


    @FormUrlEncoded
    @POST("/person/permissionsCreate")
    Observable<Face9Response<String>> permissionsCreate(@Field("pass") String pass, @Field("personId") String personId, @Field("time") String time);

    /**
     * passtime carries JSON text that includes the person id.
     */
    @FormUrlEncoded
    @POST("/person/createPasstime")
    Observable<Face9Response<String>> createPasstime(@Field("pass") String pass, @Field("passtime") String passtime);

}
