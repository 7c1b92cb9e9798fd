/*
 * Builds one OkHttp client and four Retrofit API services over the same host, then wraps each
 * remote call in a method that signs its parameters before handing them to a service. Constructing
 * an instance runs initOkHttp first and then the four service builders, and stores the results in
 * static fields that all instances share and that later instances overwrite. Every request goes
 * through an interceptor that adds auth and JSON headers, buffers the response, and posts an exit
 * event when a JSON reply carries code 2001. Most wrappers build parallel key and value arrays,
 * take a timestamp in seconds, pass both to SortUtil.getToken, and send the values, token and
 * timestamp to the matching service method.
 */
package com.norrano.elevator.model.http;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.norrano.elevator.app.App;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.ForgetPswBean;
import com.norrano.elevator.model.bean.auth.GetValidateBean;
import com.norrano.elevator.model.bean.auth.LcInfoBean;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.AllRadioBean;
import com.norrano.elevator.model.bean.community.ApplyTableListBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.community.MemeberFaceBean;
import com.norrano.elevator.model.bean.community.MyCommonListBean;
import com.norrano.elevator.model.bean.community.SubmitRepaireBean;
import com.norrano.elevator.model.bean.main.CellSelectBean;
import com.norrano.elevator.model.bean.main.ChatEntity;
import com.norrano.elevator.model.bean.main.ChatListEntity;
import com.norrano.elevator.model.bean.main.DoorNumBean;
import com.norrano.elevator.model.bean.main.IcCardListEntity;
import com.norrano.elevator.model.bean.main.IdentyAuthBean;
import com.norrano.elevator.model.bean.main.KeyPageBean;
import com.norrano.elevator.model.bean.main.RandomPswEntity;
import com.norrano.elevator.model.bean.main.ResultBean;
import com.norrano.elevator.model.bean.main.RoomNumBean;
import com.norrano.elevator.model.bean.main.SectionEntity;
import com.norrano.elevator.model.bean.main.SetKeyPagePswEntity;
import com.norrano.elevator.model.bean.main.SlideShowBean;
import com.norrano.elevator.model.bean.main.UnreadNumBean;
import com.norrano.elevator.model.bean.main.UpPicEntity;
import com.norrano.elevator.model.bean.main.UpdateBean;
import com.norrano.elevator.model.bean.main.YzxSheBeiEntity;
import com.norrano.elevator.model.bean.main.YzxTokenEntity;
import com.norrano.elevator.model.bean.my.AJBQrcodeEntity;
import com.norrano.elevator.model.bean.my.AddElevatorRecord;
import com.norrano.elevator.model.bean.my.AddMemerberBean;
import com.norrano.elevator.model.bean.my.AuditBean;
import com.norrano.elevator.model.bean.my.ChangePswBean;
import com.norrano.elevator.model.bean.my.CloudyOpneRecordEntity;
import com.norrano.elevator.model.bean.my.CountryCityAreaEntity;
import com.norrano.elevator.model.bean.my.CountryEntity;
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
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.util.SortUtil;
import com.norrano.elevator.util.SpUtilsHelper;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.functions.Func1;

/**
 * Each wrapper returns the service's Observable without subscribing to it, so no request is sent
 * until the caller subscribes. The App.lan value and the timestamp are read when the wrapper runs,
 * not at subscription time, so a delayed subscription still sends the earlier ts.
 */
public class RetrofitHelper {
    /**
     * Read once, when the class loads, so setting the elevator.hostUrl system property later has
     * no effect. Retrofit requires a base URL that ends in '/', so an override without the
     * trailing slash makes every service builder throw.
     */
    private static final String HOST_URL = System.getProperty("elevator.hostUrl", "https://api.elevator-app.example/app/server/Main/tikong/");
    /**
     * Looked up at load time in the same way as HOST_URL. The four service builders in this class
     * use only HOST_URL as their base, and this value and IMGE_BASE_URL are exposed publicly.
     */
    public static final String BASE_URL = System.getProperty("elevator.baseUrl", "https://api.elevator-app.example/");
    public static final String IMGE_BASE_URL = System.getProperty("elevator.imgBaseUrl", "https://api.elevator-app.example/app/");

    /**
     * Shared by all four services, so they use one connection pool, one cache and one interceptor.
     * It must be assigned before any get...ApiService method runs, because those methods read it
     * directly.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Static, and set again on every constructor call, so the most recent RetrofitHelper instance
     * decides which service object every instance uses.
     */
    private static AuthApiService authApiService;
    private static CommunityApiService sCommunityApiService;
    private static MainApiService sMainApiService;
    private static MyApiService sMyApiService;
    public  static final String USERNAME = "YOUR_MQTT_USERNAME";
    public static final String PASSWORD = "YOUR_MQTT_PASSWORD";
    /**
     * Read once at class load from the elevator.mqttHost system property, with a tcp default. None
     * of the HTTP code in this class uses it.
     */
    public static final String HOST = System.getProperty("elevator.mqttHost", "tcp://mqtt.elevator-app.example:1883");

    /**
     * The order matters. initOkHttp assigns okHttpClient, which each service builder passes to
     * Retrofit. Building a service first would pass a null client on the first construction, and a
     * previous instance's client on later ones.
     */
    private void init() {
        initOkHttp();
        authApiService=getAuthApiService();
        sCommunityApiService=getCommunityApiService();
        sMainApiService=getMainApiService();
        sMyApiService=getMyApiService();
    }


    /**
     * Each construction rebuilds the client, the cache handle and all four services, and reuses
     * nothing from earlier instances.
     */
    public RetrofitHelper(){
        init();
    }

    private  void initOkHttp(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Created once per client build and captured by the interceptor lambda below, so its
        // getUserAccessToken is called on every request rather than once when the client is built.
        SpUtilsHelper spUtilsHelper =new SpUtilsHelper();

        //设置缓存路径
        File httpCacheDirectory = new File(Constants.PATH_CACHE);
        //设置缓存大小为50M
        int cacheSize = 50 * 1024 * 1024;
        // 50 * 1024 * 1024 = 52,428,800 bytes. Each constructor call creates a new Cache object
        // over the same directory.
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        //添加统一请求头，并检查响应内容
        builder.addInterceptor(chain -> {
            // Registered with addInterceptor, so it runs once per call at the application level.
            // It sees the final response after the cache and any retries or redirects, and the
            // headers added here are part of the request the cache sees.
            Request request = chain.request();
            // The original request object is not changed. The headers go on a copy passed to
            // chain.proceed, and the response to that copy is what the rest of this lambda
            // post-processes.
            Response response = chain.proceed(request.newBuilder()
                    .addHeader("Authorization", spUtilsHelper.getUserAccessToken())
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .build());
            ResponseBody responseBody = response.body();
            // A response with no body is passed on untouched, which skips both the 2001 check and
            // the body rebuild.
            if(responseBody == null){
                return response;
            }

            // bytes() reads the whole body into memory and consumes it, file downloads included,
            // so the original body cannot be returned after this line.
            byte[] bytes = responseBody.bytes();
            // Every body is decoded as UTF-8 whatever charset it declares. Binary bytes become
            // meaningless text here, but that only matters in that modifyResponse then fails to
            // parse them and the original bytes are kept.
            String text = new String(bytes, "UTF-8");
            // For JSON this may post the exit event as a side effect, on the thread that executes
            // the call, before the response reaches the converter or the caller.
            String str=modifyResponse(text);

            // Taken before the old body is replaced, so the new body keeps the server's content
            // type for the Gson converter and for raw downloads.
            MediaType mediaType = responseBody.contentType();

            // The consumed body is replaced with one built from the (possibly re-serialized) text,
            // or with the same bytes when it is not JSON (a file). Without this step, converters
            // downstream would find the body already closed.
            responseBody = str.equals(text) ? ResponseBody.create(mediaType, bytes) : ResponseBody.create(mediaType, str);
            // Only the body is swapped. The status, headers and other response data stay as the
            // chain delivered them.
            return response.newBuilder().body(responseBody).build();
        });
        // The cache stores only responses whose server headers allow caching. Nothing here forces
        // a cache policy on requests or responses.
        builder.cache(cache);
        // Connect timeout is 10 s, and read and write are 20 s each. OkHttp applies the read and
        // write limits to inactivity, so a transfer that pauses for more than 20 s between bytes
        // fails with a timeout.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // Lets OkHttp retry quietly on some connection failures. True is also OkHttp's default.
        builder.retryOnConnectionFailure(true);
        okHttpClient = builder.build();
    }

    /**
     * Returns the JSON re-serialized by JSONObject when str parses as an object that has a code
     * entry, and returns str itself otherwise. For example, {"code":"2001","msg":"x"} posts one
     * ExitMainEvent with what set to "exit" and returns the object's toString. A body with no code
     * key, a JSON array or plain text throws JSONException and comes back unchanged.
     */
    private String modifyResponse(String str) {

        try {
            // Throws JSONException for anything that is not a JSON object, including arrays, plain
            // text and binary downloads.
            JSONObject jsonObject=new JSONObject(str);

            //服务端返回 code 2001 时发送退出事件
            if("2001".equals(jsonObject.getString("code"))){
                ExitMainEvent exitMainEvent  =new ExitMainEvent();
                exitMainEvent.setWhat("exit");
                // Posted once per matching response. Several concurrent requests answered with
                // 2001 post one event each, so subscribers may receive the exit more than once.
                EventBus.getDefault().post(exitMainEvent);
            }

            // Reaching this line means the text parsed and had a code. The interceptor then
            // compares this re-serialized form with the original text and builds a new body from
            // it only when the two strings differ.
            return jsonObject.toString();

        } catch (JSONException e) {
            //非 JSON 内容原样返回
        }
        // Text that is not an object, and object JSON with no code, both end here unchanged, so
        // the interceptor reuses the original bytes for them.
        return str;
    }


    /**
     * The only service built with both RxJava adapters, which lets it serve rx.Observable methods
     * and io.reactivex ones such as login. The other three services lack the RxJava 2 factory, so
     * Retrofit would find no adapter for an io.reactivex return type declared there.
     */
    private static AuthApiService getAuthApiService(){
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(HOST_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AuthApiService.class);
    }
    /**
     * Each get...ApiService builds its own Retrofit object, but all four reuse the static
     * okHttpClient, so the headers, the cache and the 2001 check apply to every service alike.
     */
    private static CommunityApiService getCommunityApiService(){
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(HOST_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(CommunityApiService.class);
    }
    /**
     * Built the same way as the community service. Request signing happens in the wrapper methods
     * of this class, not in the client, so the interceptor only adds headers.
     */
    private static MainApiService getMainApiService(){
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(HOST_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(MainApiService.class);
    }
    /**
     * Serves most of the wrappers below, including the finger-file download and the head-image
     * upload. Gson converts its replies, except where a method returns a raw ResponseBody, which
     * Retrofit passes through unconverted.
     */
    private static MyApiService getMyApiService(){
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(HOST_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(MyApiService.class);
    }

    /**
     * The signing recipe most wrappers share: position i in key names position i in values, and
     * App.lan always comes last. ts is Unix seconds, for example 12,345,678 ms / 1000 = "12345".
     * The same ts string goes to getToken and to the service, so the value signed and the value
     * sent match. This is the only wrapper here that returns an RxJava 2 Observable.
     */
    public Observable<HttpResponse<UserInfoBean>> getUserInfo(String userName, String passWd, String loginDevice, String imei,String code) {
        // The keys are the server's field names, such as login_device, not the Java parameter
        // names, and the values array must follow exactly this order.
        String[] key = {"userName", "passWd", "login_device", "imei", "code","lan"};
        String[] values = {userName, passWd, loginDevice, imei,code, App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return authApiService.login(userName,passWd,loginDevice,imei,code,App.lan,token, ts);
    }

    /**
     * Three fields are signed here: phone, flag and lan, in that order.
     */
    public rx.Observable<HttpResponse<GetValidateBean>> getValidate(String phone,String flag) {
        String[] key = {"phone","flag","lan"};
        String[] values = {phone,flag,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return authApiService.getValidateCode(phone,flag,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<GetValidateBean>> checkCode(String phone,String rcode,String type) {
        String[] key = {"phone","rcode","user_id","lan"};
        String[] values = {phone,rcode,type,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return authApiService.checkCode(phone,rcode,type,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<ForgetPswBean>> submit(String phone,String authcode,String newpassinfo){
        String[] key = {"mobile","password","rcode","lan"};
        String[] values = {phone,authcode,newpassinfo,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return authApiService.forgotPassword(phone,authcode,newpassinfo,App.lan,token, ts);
    }


    /**
     * Seven fields are signed in the same order the service takes them. Adding a field means
     * adding it to key, to values and to the service call, all at the same position.
     */
    public rx.Observable<HttpResponse<UserInfoBean>> register(String regType, String phone, String passwd, String imei, String rcode, String regDevice) {
        String[] key = {"reg_type","phone","passwd","imei","rcode","reg_device","lan"};
        String[] values = {regType, phone, passwd, imei, rcode, regDevice,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return authApiService.register(regType,phone,passwd,imei,rcode,regDevice,App.lan,token, ts);
    }

    /**
     * page is an int. It is signed as its decimal string (page 2 becomes "2") and passed to the
     * service as the int, which Retrofit also renders as "2", so the signed text and the sent text
     * agree.
     */
    public rx.Observable<HttpResponse<AllRadioBean>> allRadio(String xactivityId, int page, String radioType) {
        String[] key = {"xqId","page","type","lan"};
        String[] values = {xactivityId, page+"", radioType,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getAllRadio(xactivityId,page,radioType,App.lan,token, ts);
    }

    /**
     * Unlike the other wrappers, this one computes no token and no ts. The form fields and the
     * multipart parts in bodyMap go to the service as given, with lan added.
     */
    public rx.Observable<HttpResponse<SubmitRepaireBean>> submitRepaire(String type, String xqId, String content, String menpai, String userId, String fangjian, String typeId, Map<String, RequestBody> bodyMap) {
       return sCommunityApiService.submit(type, xqId, content, menpai, userId, fangjian, typeId,App.lan, bodyMap);
    }

    /**
     * The first argument is signed under userId and the second under imei. Only position decides
     * which key a value gets.
     */
    public rx.Observable<HttpResponse<UserInfoBean>> getBaseInfo(String phone,String authcode) {
        String[] key = {"userId","imei","lan"};
        String[] values = {phone,authcode,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getBase(phone,authcode,App.lan,token, ts);
    }
    /**
     * The four caller values are signed in order as xqId, menpai, user_id and phone.
     */
    public rx.Observable<HttpResponse<LcInfoBean>> getLcInfo(String xactivityId, String phone, String authcode, String newpassinfo) {
        String[] key = {"xqId","menpai","user_id","phone","lan"};
        String[] values = {xactivityId,phone,authcode,newpassinfo,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getLcInfo(xactivityId,phone,authcode,newpassinfo,App.lan,token, ts);
    }

    /**
     * Returns the bean itself, not an HttpResponse wrapper, so Gson maps the whole reply onto
     * EelevatorMemeberBean.
     */
    public rx.Observable<EelevatorMemeberBean> getMemerberInfo(String phone,String authcode,String newpassinfo) {
        String[] key = {"userId","xqId","menpai","lan"};
        String[] values = {phone,authcode,newpassinfo,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getElevatorMemeber(phone,authcode,newpassinfo,App.lan,token, ts);
    }

    /**
     * Uses the same three keys as getMemerberInfo and is likewise unwrapped. Only the endpoint and
     * the result type differ.
     */
    public rx.Observable<MemeberFaceBean> getMemerberFaceInfo(String phone,String authcode,String newpassinfo) {
        String[] key = {"userId","xqId","menpai","lan"};
        String[] values = {phone,authcode,newpassinfo,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getMemeberFace(phone,authcode,newpassinfo,App.lan,token, ts);
    }

    /**
     * Here the third value is signed under doorNum, where the two calls above sign it under
     * menpai.
     */
    public rx.Observable<HttpResponse<BaseEntity>> postCheckFace(String phone,String authcode,String newpassinfo) {
        String[] key = {"userId","xqId","doorNum","lan"};
        String[] values = {phone,authcode,newpassinfo,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.postCheckFace(phone,authcode,newpassinfo,App.lan,token, ts);
    }

    /**
     * Besides lan, only the city string is signed.
     */
    public rx.Observable<HttpResponse<CellSelectBean>> getCell(String gcCity) {
        String[] key = {"city","lan"};
        String[] values = {gcCity,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.cellInfo(gcCity,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<RoomNumBean>> getRoom(String xactivityId) {
        String[] key = {"xqId","lan"};
        String[] values = {xactivityId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.roomInfo(xactivityId,App.lan,token, ts);
    }

    /**
     * dyId is signed as its string form and sent as an int. Both render the same digits, for
     * example 15 becomes "15".
     */
    public rx.Observable<HttpResponse<DoorNumBean>> getRoomListByDyId(String xactivityId, int dyId) {
        String[] key = {"xqId","dyId","lan"};
        String[] values = {xactivityId,dyId+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getRoomListByDyId(xactivityId,dyId,App.lan,token, ts);
    }

    /**
     * This overload has no call-method or floor fields and signs seven values plus lan.
     */
    public rx.Observable<HttpResponse<IdentyAuthBean>> indenty(String userId, String xqId, String name, String cardNo, String roomNo, String userType, String newId) {
        String[] key = {"userId","xqId","true_name","sfz_number","menpai","user_type","new_id","lan"};
        String[] values = {userId,xqId,name,cardNo,roomNo,userType,newId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.assignBuilding(userId,xqId,name,cardNo,roomNo,userType,newId,App.lan,token, ts);
    }

    /**
     * Adds call_method, lcqx and zd_lcqx after new_id, at the same positions in the key array, the
     * values array and the service call. call_method is signed as text and sent as an int.
     */
    public rx.Observable<HttpResponse<IdentyAuthBean>> indenty(String userId, String xqId, String name, String cardNo, String roomNo, String userType, String newId, int call_method, String lcqx, String zdlcqx) {
        String[] key = {"userId","xqId","true_name","sfz_number","menpai","user_type","new_id","call_method","lcqx","zd_lcqx","lan"};
        String[] values = {userId,xqId,name,cardNo,roomNo,userType,newId,call_method+"",lcqx,zdlcqx,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.assignBuilding(userId,xqId,name,cardNo,roomNo,userType,newId,call_method,lcqx,zdlcqx,App.lan,token, ts);
    }

    /**
     * versionLevel is sent as an int but signed as text, for example 12 becomes "12".
     */
    public rx.Observable<HttpResponse<UpdateBean>> update(String type, int versionLevel) {
        String[] key = {"type","version_level","lan"};
        String[] values = {type,versionLevel+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.checkUpdate(type,versionLevel,App.lan,token, ts);
    }

    /**
     * The community id is signed under xiaoquId, the key this endpoint uses, rather than xqId.
     */
    public rx.Observable<HttpResponse<SlideShowBean>> getSlideShow(String xactivityId) {
        String[] key = {"xiaoquId","lan"};
        String[] values = {xactivityId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getSlideShow(xactivityId,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<UnreadNumBean>> unReadNum(String userId) {
        String[] key = {"userId","lan"};
        String[] values = {userId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getUnreadNum(userId,App.lan,token, ts);
    }

    /**
     * Follows the same one-field recipe as unReadNum; only the endpoint differs.
     */
    public rx.Observable<HttpResponse<YzxTokenEntity>> getYzxToken(String userId) {
        String[] key = {"userId","lan"};
        String[] values = {userId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getYzxToken(userId,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<YzxSheBeiEntity>> getYzxShebeiList(String userId) {
        String[] key = {"userId","lan"};
        String[] values = {userId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getYzxShebeiList(userId,App.lan,token, ts);
    }

    /**
     * The seven caller values map by position onto xqId, userId, menpai, userName, phone, yxsj and
     * time, so the bz argument is the one signed as time.
     */
    public rx.Observable<HttpResponse<RandomPswEntity>> getRandomPsw(String phone,String authcode,String newpassinfo,String name,String phome,String yxsj,String bz) {
        String[] key = {"xqId","userId","menpai","userName","phone","yxsj","time","lan"};
        String[] values = {phone,authcode,newpassinfo,name, phome, yxsj, bz,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getRandomPsw(phone,authcode,newpassinfo,name, phome, yxsj, bz,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<KeyPageBean>> getKeyPage(String phone,String authcode,String newpassinfo) {
        String[] key = {"xqId","userId","menpai","lan"};
        String[] values = {phone,authcode,newpassinfo,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getKeyPage(phone,authcode,newpassinfo,App.lan,token, ts);
    }

    /**
     * The values are listed in key order, not parameter order: newpassinfo sits second as menpai
     * and authcode third as userId. The service call uses the same reordered sequence, so the
     * arrays and the call stay aligned.
     */
    public rx.Observable<HttpResponse<SetKeyPagePswEntity>> setKeyPage(String phone, String authcode, String newpassinfo, String name) {
        String[] key = {"xqId","menpai","userId","passwd","lan"};
        String[] values = {phone,newpassinfo,authcode,name,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.setKeyPage(phone,newpassinfo,authcode,name,App.lan,token, ts);
    }

    /**
     * loginDeceive is signed as login_device, phoneType as device_type and versionName as version.
     */
    public rx.Observable<HttpResponse<BaseEntity>> statisticsCount(String userId, String xqId, String loginDeceive, String phoneType, String versionName) {
        String[] key = {"userId","xqId","login_device","device_type","version","lan"};
        String[] values = {userId,xqId,loginDeceive,phoneType,versionName,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.statisticsCount(userId,xqId,loginDeceive,phoneType,versionName,App.lan,token, ts);
    }

    /**
     * The single argument is signed under userId.
     */
    public rx.Observable<HttpResponse<ApplyTableListBean>> getFuncList(String xactivityId) {
        String[] key = {"userId","lan"};
        String[] values = {xactivityId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getFuncList(xactivityId,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<ApplyTableListBean>> getMyFuncList(String xactivityId, String from) {
        String[] key = {"userId","xqId","lan"};
        String[] values = {xactivityId,from,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getMyFuncList(xactivityId,from,App.lan,token, ts);
    }

    /**
     * mCHECK_STATE is signed and sent as the functions field. This method passes it through in
     * whatever format the caller built.
     */
    public rx.Observable<HttpResponse<ApplyTableListBean>> editMyFuncList(String xactivityId,String xqId,String mCHECK_STATE) {
        String[] key = {"userId","xqId","functions","lan"};
        String[] values = {xactivityId,xqId,mCHECK_STATE,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.editMyFuncList(xactivityId,xqId,mCHECK_STATE,App.lan,token, ts);
    }

    /**
     * cellSelectType is signed under the key language and sent as an int, and lan follows as its
     * own separate field.
     */
    public rx.Observable<HttpResponse<MyCommonListBean>> getCommonList(int cellSelectType) {
        String[] key = {"language","lan"};
        String[] values = {cellSelectType+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getCommonList(cellSelectType,App.lan,token, ts);
    }

    /**
     * The whole feedback text is signed and sent as content.
     */
    public rx.Observable<HttpResponse<FeedBackBean>> feedBack(String userId, String feedBackStr) {
        String[] key = {"userId","content","lan"};
        String[] values = {userId,feedBackStr,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.getFeedBack(userId,feedBackStr,App.lan,token, ts);
    }

    /**
     * page is an int and is signed as text. The second argument is signed under id.
     */
    public rx.Observable<HttpResponse<MyMessageBean>> getMyMessage(String phone,String authcode,int page) {
        String[] key = {"userId","id","page","lan"};
        String[] values = {phone,authcode,page+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.getMessage(phone,authcode,page,App.lan,token, ts);
    }

    /**
     * The first argument is signed as mId and the second as uId.
     */
    public rx.Observable<HttpResponse<DelMsgBean>> delMsg(String phone, String xactivityId) {
        String[] key = {"mId","uId","lan"};
        String[] values = {phone,xactivityId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.delMsg(phone,xactivityId,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<MsgStateBean>> updateMsgState(String phone,String authcode,String newpassinfo) {
        String[] key = {"userId","state","mid","lan"};
        String[] values = {phone,authcode,newpassinfo,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.updateMsg(phone,authcode,newpassinfo,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<MsgStateBean>> clearMsgState(String phone) {
        String[] key = {"userId","lan"};
        String[] values = {phone,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.clearMsgState(phone,App.lan,token, ts);
    }

    /**
     * linkuId is signed as guestId, and state and messId are signed under their own names.
     */
    public rx.Observable<HttpResponse<AuditBean>> auditMsg(String userID, String linkuId, String state, String messId) {
        String[] key = {"userId","guestId","state","messId","lan"};
        String[] values = {userID,linkuId,state, messId, App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.audit(userID,linkuId,state,messId, App.lan,token, ts);
    }

    /**
     * Carries eight caller values plus a fixed literal in the ios_key slot. The same literal
     * appears in the values array and in the service call, so the token and the sent field agree.
     */
    public rx.Observable<HttpResponse<ReportLossBean>> reportLoss(String code, String mCurentId, String flag,String mac, String menpai, String type, String mIessage_num) {
        String[] key = {"cardId","xqId","cardState","dt_mac","userId","user_mac","ios_key","user_imei","lan"};
        String[] values = {code,mCurentId,flag,mac,menpai,type,"123",mIessage_num,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.reportOfLoss(code,mCurentId,flag,mac,menpai,type,"123",mIessage_num,App.lan,token, ts);
    }
    /**
     * Signs with getTokenByAll, which takes two key sets: the nine keys in key, paired with
     * values, and a second set of five field names paired with the lift and audit arguments.
     * shishiCk is signed as text under vstType and sent as an int.
     */
    public rx.Observable<HttpResponse<ReportLossBean>> postAgreeOk(String userID, String menpai, String startTime, String endTime
            , String mCheckedLc, String mIession, String dtId,String no, String ys, String cishu, String visitorIndex, String check_code, int shishiCk) {
        String[] key = {"primary_id","menpai","begintime","endtime","dtid","visitorIndex","qrcode","vstType","lan"};
        String[] values = {userID, menpai, startTime, endTime, dtId, visitorIndex, check_code, shishiCk+"", App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        // The second key set pairs by position with the second value array: Lcqx with mCheckedLc,
        // Dt_Number with mIession, AuditState with no, NoPassReason with ys, and QRCodeCount with
        // cishu. The service call takes these five elsewhere in its argument list; for the token,
        // only the pairing here counts.
        String token = SortUtil.getTokenByAll(key,new String[]{"Lcqx","Dt_Number","AuditState","NoPassReason","QRCodeCount"},values,new String[]{mCheckedLc,mIession,no, ys, cishu},ts);
        return sMyApiService.postAgreeOk(userID, menpai, startTime, endTime, mCheckedLc, mIession,
                dtId, no, ys, cishu, visitorIndex, check_code, shishiCk,App.lan,token, ts);
    }

    /**
     * nid is signed as text under isKakou and sent as an int, and mZdLcqx is sent as zd_lcqx.
     */
    public rx.Observable<HttpResponse<ReportLossBean>> delQrcoedUser(String uid, String type, String xactivityId, String roomNo,int nid, String mac, String mZdLcqx) {
        String[] key = {"userId","user_type","xqId","menpai","isKakou","mac","zd_lcqx","lan"};
        String[] values = {uid,type,xactivityId,roomNo,nid+"",mac, mZdLcqx,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.delQrcoedUser(uid,type,xactivityId,roomNo,nid,mac, mZdLcqx,App.lan,token, ts);
    }

    /**
     * Both the new password and its repeat are signed and sent; this method does not compare them.
     */
    public rx.Observable<HttpResponse<ChangePswBean>> changePsw( String uid, String oldPwd, String nPwd, String nPwdAgain,String phome,String authcode) {
        String[] key = {"userId","oldPwd","newPwd","reNewPwd","rcode","phone","lan"};
        String[] values = {uid,oldPwd,nPwd,nPwdAgain,phome,authcode,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.changePsw(uid,oldPwd,nPwd,nPwdAgain,phome,authcode,App.lan,token, ts);
    }

    /**
     * locNo is signed under year and endTime under month. currentpage is signed as text and sent
     * as an int.
     */
    public rx.Observable<HttpResponse<MyElevatorRecord>> getRecord( String phone, String authcode,String receiptType, String locNo, String endTime, int currentpage) {
        String[] key = {"userId","xqId","dtId","year","month","page","lan"};
        String[] values = {phone,authcode,receiptType,locNo,endTime,currentpage+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.elevatorRecord(phone,authcode,receiptType,locNo,endTime,currentpage,App.lan,token, ts);
    }

    /**
     * oprType is signed as text under type, and the last argument is signed as dt_mac.
     */
    public rx.Observable<HttpResponse<AddElevatorRecord>> addRecord( String menpai, String xActivityId, String authcode,String newpassinfo, int oprType, String phone) {
        String[] key = {"userId","xqId","dtId","data","type","dt_mac","lan"};
        String[] values = {menpai,xActivityId,authcode,newpassinfo,oprType+"",phone,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.addElevatorRecord(menpai,xActivityId,authcode,newpassinfo,oprType,phone,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<AddElevatorRecord>> addNewRecord(String dt_id, String xqID, String addType, String data) {
        String[] key = {"dt_mac_id","xqId","addType","data","lan"};
        String[] values = {dt_id,xqID,addType,data,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.addNewRecord(dt_id,xqID,addType,data,App.lan,token, ts);
    }

    /**
     * mMac is signed as mac and mReason under userName.
     */
    public rx.Observable<HttpResponse<MakeBloothBean>> makeBlooth( String userId, String mCurrentPrimaryId, String roomNum, String mMac, String mReason) {
        String[] key = {"userId","xqId","menpai","mac","userName","lan"};
        String[] values = {userId,mCurrentPrimaryId,roomNum,mMac,mReason,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.makeCard(userId,mCurrentPrimaryId,roomNum,mMac,mReason,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<MakeBloothBean>> updateCardState( String dId,String userId, String cardId, String flag,String mac, String menpai) {
        String[] key = {"userId","xqId","cardId","cardState","dt_mac","user_mac","lan"};
        String[] values = {dId,userId,cardId,flag,mac,menpai,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.updateCard(dId,userId,cardId,flag,mac,menpai,App.lan,token, ts);
    }

    /**
     * Which overload runs depends only on the static type of the last argument, and an int selects
     * this one. It sends status under type and signs mac_user under isKakou.
     */
    public rx.Observable<HttpResponse<MakeBloothBean>> updateDoorState( String uid,String  mIs_kakou,String  mDanyuan_id, String flag, String mac_user, int status) {
        String[] key = {"userId","xqId","dId","regState","isKakou","type","lan"};
        String[] values = {uid,mIs_kakou,mDanyuan_id,flag, mac_user,status+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.updateDoor(uid,mIs_kakou,mDanyuan_id,flag, mac_user,status,App.lan,token, ts);
    }

    /**
     * Uses the same first four key slots as the int overload, but signs the last two values under
     * dt_mac and user_mac, so the two overloads reach the service with different field sets.
     */
    public rx.Observable<HttpResponse<MakeBloothBean>> updateDoorState( String uid, String  mIs_kakou, String  mDanyuan_id, String flag, String mac_user, String userKakouMac) {
        String[] key = {"userId","xqId","dId","regState","dt_mac","user_mac","lan"};
        String[] values = {uid,mIs_kakou,mDanyuan_id,flag, mac_user,userKakouMac,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.updateDoor(uid,mIs_kakou,mDanyuan_id,flag,mac_user, userKakouMac,App.lan,token, ts);
    }

    /**
     * This shorter overload puts empty strings in the second and third value slots, in both the
     * token arrays and the call, which keeps the nine keys aligned with the longer overload.
     */
    public rx.Observable<HttpResponse<MakeBloothBean>> updateKeypwdState( String pId,String mac,String date, String userId, String code, String type) {
        String[] key = {"xqId","userId","menpai","cardId","keypwd_mac","cardState","keypwd","type","lan"};
        String[] values = {pId,"","",mac,date,userId,code,type,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.updateKeypwdState(pId,"","",mac,date,userId,code,type,App.lan,token, ts);
    }

    /**
     * In this full overload, each caller value goes into the key slot at the same position.
     */
    public rx.Observable<HttpResponse<MakeBloothBean>> updateKeypwdState( String pId,String menpai,String autio_mac,String mac,String date, String userId, String code, String type) {
        String[] key = {"xqId","userId","menpai","cardId","keypwd_mac","cardState","keypwd","type","lan"};
        String[] values = {pId,menpai,autio_mac,mac,date,userId,code,type,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.updateKeypwdState(pId,menpai,autio_mac,mac,date,userId,code,type,App.lan,token, ts);
    }
    public rx.Observable<HttpResponse<MakeBloothBean>> updateFingerState( String pId, String mac, String flag, String finger_mac,String zhiwen_num) {
        String[] key = {"xqId","cardId","cardState","finger_mac","zw_number","lan"};
        String[] values = {pId,mac,flag,finger_mac, zhiwen_num,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.updateFingerState(pId,mac,flag,finger_mac, zhiwen_num,App.lan,token,ts);
    }
    public rx.Observable<HttpResponse<MakeBloothBean>> upFingerData( String pId,String userId, String phone, String zhiwen_num, String pcId, String alias) {
        String[] key = {"xqId","userId","finger_mac","zw_number","type","lan"};
        String[] values = {pId,userId,zhiwen_num,pcId,alias,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.upFingerData(pId,userId,pcId,zhiwen_num,phone,alias,App.lan,token,ts);
    }
    public rx.Observable<HttpResponse<MakeBloothBean>> upZhiwenFingerData( String pId,String userId, String phone, String zhiwen_num, String pcId, String alias) {
        String[] key = {"xqId","userId","zhiwen_mac","zw_number","type","lan"};
        String[] values = {pId,userId,zhiwen_num,pcId,alias,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.upZhiwenFingerData(pId,userId,pcId,zhiwen_num,phone,alias,App.lan,token,ts);
    }
    public rx.Observable<HttpResponse<MakeBloothBean>> postQ2KeyPwd(String userId,String lc, String dy, String keyPwd) {
        String[] key = {"xqId","userId","menpai","passwd","lan"};
        String[] values = {userId,lc,dy,keyPwd,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.postQ2KeyPwd(userId,lc,dy,keyPwd,App.lan,token,ts);
    }

    /**
     * mPrimary_id is the one value signed under userId.
     */
    public rx.Observable<HttpResponse<IdentyBean>> userIdenty(String mPrimary_id) {
        String[] key = {"userId","lan"};
        String[] values = {mPrimary_id,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.getUserIdenty(mPrimary_id,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<BaseEntity>> delUserIdenty(String linkId) {
        String[] key = {"linkId","lan"};
        String[] values = {linkId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.delUserIdenty(linkId,App.lan,token, ts);
    }
    public rx.Observable<HttpResponse<BaseEntity>> updateUserInfo(String mPrimary_id, String name, String sex, String age) {
        String[] key = {"userId","true_name","age","sex","lan"};
        String[] values = {mPrimary_id,name,sex,age,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.updateUserInfo(mPrimary_id,name,sex,age,App.lan,token, ts);
    }

    /**
     * Signs ten values plus lan. The overload below appends call_method, lcqx and zd_lcqx.
     */
    public rx.Observable<HttpResponse<AddMemerberBean>> addMemerber(String xqID, String xqName, String userType, String trueName,
                                                                    String regType, String pid, String phone, String menpai, String fangjian, String newId) {
        String[] key = {"xqId","xiaoqu_name","user_type","true_name","reg_type","pid","phone","menpai","fangjian","new_id","lan"};
        String[] values = {xqID,xqName,userType,trueName,regType,pid,phone,menpai,fangjian,newId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.addMemerber(xqID,xqName,userType,trueName,regType,pid,phone,menpai,fangjian,newId,App.lan,token, ts);
    }
    /**
     * All thirteen caller fields plus lan appear in the same order in both arrays and in the call.
     * call_method is signed as text and sent as an int.
     */
    public rx.Observable<HttpResponse<AddMemerberBean>> addMemerber(String xqID, String xqName, String userType, String trueName,
                                                                    String regType, String pid, String phone, String menpai, String fangjian, String newId,int call_method,String lcqx,String zd_lcqx) {
        String[] key = {"xqId","xiaoqu_name","user_type","true_name","reg_type","pid","phone","menpai","fangjian","new_id","call_method","lcqx","zd_lcqx","lan"};
        String[] values = {xqID,xqName,userType,trueName,regType,pid,phone,menpai,fangjian,newId ,call_method+"",lcqx,zd_lcqx,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.addMemerber(xqID,xqName,userType,trueName,regType,pid,phone,menpai,fangjian,newId,call_method,lcqx,zd_lcqx,App.lan,token, ts);
    }

    /**
     * A multipart upload that sends the file from disk as part headImg with media type image/jpg;
     * no token or ts is computed for it. OkHttp reads the file only when the request body is
     * written, so the file must still exist when the Observable is subscribed.
     */
    public rx.Observable<HttpResponse<HeadImgEntity>> addHeadImg(String mCurrentPhone,File imgFile){
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("headImg", imgFile.getName(), requestBody);
        return sMyApiService.addHeadImg(mCurrentPhone,App.lan,part);
    }

    /**
     * Uses the same multipart pattern with part name face, but this call is signed. Only userId
     * and lan go into the token; the file part does not.
     */
    public rx.Observable<HttpResponse<ResultBean>> uploadFaceImage(String mCurrentPhone, File imgFile){
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("face", imgFile.getName(), requestBody);
        String[] key = {"userId","lan"};
        String[] values = {mCurrentPhone,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.uploadFaceImage(mCurrentPhone,App.lan,token,ts,part);
    }

    public rx.Observable<HttpResponse<ResultBean>> delFaceImage(String phone){
        String[] key = {"userId","lan"};
        String[] values = {phone,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.delFaceImage(phone,App.lan,token,ts);
    }
    /**
     * pId, menpai, phone and authcode are signed as xqId, menpai, user_id and phone.
     */
    public rx.Observable<HttpResponse<IcCardListEntity>> getCardList(String pId, String menpai, String phone, String authcode) {
        String[] key = {"xqId","menpai","user_id","phone","lan"};
        String[] values = {pId,menpai,phone,authcode,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getCardList(pId,menpai,phone,authcode,App.lan,token, ts);
    }

    /**
     * Writes the downloaded body into file and emits the file's path. The client interceptor has
     * already buffered the whole body, so the byte stream reads from memory. If writing fails, the
     * file is deleted and the Observable errors with an IOException that names the path. No token
     * is sent for this download.
     */
    public rx.Observable<String> downloadFingerFileToFile(String number, File file) {
        return sMyApiService.downloadFingerFile(number, App.lan).flatMap(new Func1<ResponseBody, rx.Observable<String>>() {
            @Override
            public rx.Observable<String> call(ResponseBody responseBody) {
                // Creates missing parent directories and an empty file when absent. An existing
                // file is kept, and the write below overwrites its content.
                FileUtils.createOrExistsFile(file);
                // writeFileFromIS reports failure by returning false rather than throwing, which
                // is why its result is checked here.
                if (!FileIOUtils.writeFileFromIS(file,responseBody.byteStream())) {
                    // Removes the partial file, so callers never find half-written data at that
                    // path.
                    FileUtils.delete(file);
                    return rx.Observable.error(new IOException("Could not write " + file.getPath()));
                }
                // Emits exactly one path string, then completes.
                return  rx.Observable.just(file.getPath());
            }
        });
    }

    /**
     * dId, mac, type and flag are signed as xqId, cardId, finger_mac and cardState.
     */
    public rx.Observable<HttpResponse<MakeBloothBean>> postFingerState(String dId, String mac, String type, String flag) {
        String[] key = {"xqId","cardId","finger_mac","cardState","lan"};
        String[] values = {dId,mac,type,flag,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.postFingerState(dId,mac,type,flag,App.lan,token, ts);
    }
    /**
     * Uses the same keys and order as postFingerState; only the endpoint differs.
     */
    public rx.Observable<HttpResponse<MakeBloothBean>> postZhiwenFingerState(String dId, String mac, String type, String flag) {
        String[] key = {"xqId","cardId","finger_mac","cardState","lan"};
        String[] values = {dId,mac,type,flag,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.postZhiwenFingerState(dId,mac,type,flag,App.lan,token, ts);
    }
    /**
     * Like the finger calls, except that the third value is signed as dt_mac_id.
     */
    public rx.Observable<HttpResponse<BaseEntity>> postSyncFaceState(String dId, String mac, String type, String flag) {
        String[] key = {"xqId","cardId","dt_mac_id","cardState","lan"};
        String[] values = {dId,mac,type,flag,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.postSyncFaceState(dId,mac,type,flag,App.lan,token, ts);
    }

    /**
     * type is signed under dt_mac_id and mac_user under dtId.
     */
    public rx.Observable<HttpResponse<BaseEntity>> postUserCardState(String mCurrentPrimaryId, String mPrimary_id,String type ,String mac_user) {
        String[] key = {"xqId","newid","dt_mac_id","dtId","lan"};
        String[] values = {mCurrentPrimaryId,mPrimary_id,type,mac_user,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.postUserCardState(mCurrentPrimaryId,mPrimary_id,type,mac_user,App.lan,token, ts);
    }

    /**
     * Signs six values, including isNewControlMj, which is signed and sent under its own name.
     */
    public rx.Observable<HttpResponse<BaseEntity>> postDelCardState(String pId, String userId, String mIs_kakou,String mDanyuan_id, String mac_user, String isNewControlMj) {
        String[] key = {"xqId","user_id","menpai","dtId","dt_mac_id","isNewControlMj","lan"};
        String[] values = {pId,userId,mIs_kakou,mDanyuan_id,mac_user,isNewControlMj,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.postDelCardState(pId,userId,mIs_kakou,mDanyuan_id,mac_user,isNewControlMj,App.lan,token, ts);
    }

    /**
     * Uses the same key set as postDelCardState, minus isNewControlMj.
     */
    public rx.Observable<HttpResponse<BaseEntity>> postDelOneRoom(String xqID, String user_id, String lc, String dy,String mac_user) {
        String[] key = {"xqId","user_id","menpai","dtId","dt_mac_id","lan"};
        String[] values = {xqID,user_id,lc,dy,mac_user,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.postDelOneRoom(xqID,user_id,lc,dy,mac_user,App.lan,token, ts);
    }

    /**
     * This full overload also signs isKakou, kakou_mac and zd_lcqx. The three-argument overload
     * below sends only xqId, userId and menpai.
     */
    public rx.Observable<HttpResponse<BaseEntity>> delUser(String xqid, String phone, String lc, String isKakou, String mac_user, String zd_lcqx) {
        String[] key = {"xqId","userId","menpai","isKakou","kakou_mac","zd_lcqx","lan"};
        String[] values = {xqid,phone,lc,isKakou,mac_user, zd_lcqx,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.delUser(xqid,phone,lc,isKakou,mac_user, zd_lcqx,App.lan,token, ts);
    }
    public rx.Observable<HttpResponse<BaseEntity>> delUser(String xqid, String phone, String lc) {
        String[] key = {"xqId","userId","menpai","lan"};
        String[] values = {xqid,phone,lc,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.delUser(xqid,phone,lc,App.lan,token, ts);
    }
    /**
     * Uses the same three keys as the short delUser overload, sent to the record-log endpoint.
     */
    public rx.Observable<HttpResponse<CloudyOpneRecordEntity>> getYZXRecordLog(String xqid, String phone, String lc) {
        String[] key = {"xqId","userId","menpai","lan"};
        String[] values = {xqid,phone,lc,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.getYZXRecordLog(xqid,phone,lc,App.lan,token, ts);
    }



    /**
     * hostTakesEffectDate is signed under yxq_time exactly as passed, in whatever format the
     * caller used.
     */
    public rx.Observable<HttpResponse<VisitorIndexEntity>> getVisitorIndex(String xqid, String hostTakesEffectDate) {
        String[] key = {"xqId","yxq_time","lan"};
        String[] values = {xqid,hostTakesEffectDate,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.getVisitorIndex(xqid,hostTakesEffectDate,App.lan,token, ts);
    }


    /**
     * Signs twelve values plus lan. The two arrays and the service call list them in the same
     * order, so an added field must go into all three at the same position.
     */
    public rx.Observable<HttpResponse<BaseEntity>> postQRCodeRecord(String xqId, String xqName, String menpai, String vistorName,
                                                                    String vistorPhone, String startTime, String endTime, String yxNum, String floor_permissions, String visitorIndex,
                                                                    String hostname, String qrCode) {
        String[] key = {"xqId","xqName","menpai","visitorName","visitorPhone","begintime","endtime","yx_num","lcqx","visitorIndex","hostname","qrcode","lan"};
        String[] values = {xqId,xqName,menpai,vistorName,vistorPhone,startTime,endTime,yxNum,floor_permissions,visitorIndex,hostname,qrCode,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.postQRCodeRecord(xqId,xqName,menpai,vistorName,vistorPhone,startTime,endTime,yxNum,floor_permissions,visitorIndex,hostname,qrCode,App.lan,token, ts);
    }

    /**
     * Signed like the QR-code record, with seven values including pwd, but without begin time,
     * usage count or floor permissions.
     */
    public rx.Observable<HttpResponse<BaseEntity>> postVisitorPwdRecord(String xqId, String xqName, String menpai, String vistorName, String vistorPhone, String endTime,String pwd) {
        String[] key = {"xqId","xqName","menpai","visitorName","visitorPhone","endtime","pwd","lan"};
        String[] values = {xqId,xqName,menpai,vistorName,vistorPhone, endTime,pwd,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.postVisitorPwdRecord(xqId,xqName,menpai,vistorName,vistorPhone, endTime,pwd,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<LCQXEntity>> isHaveOtherRoom(String uid, String pId, String lc) {
        String[] key = {"userId","xqId","menpai","lan"};
        String[] values = {uid,pId,lc,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.isHaveOtherRoom(uid,pId,lc,App.lan,token, ts);
    }

    /**
     * Returns AJBQrcodeEntity unwrapped. accessToken is signed under appSecret, and doorCount is
     * signed as text and sent as an int.
     */
    public rx.Observable<AJBQrcodeEntity> getAJBQrcode(String appKey,String communityCode,String roomCode,String startTime,
                                                       String endTime,int doorCount,String accessToken){
        String[] key = {"appKey","communityCode","roomCode","startTime","endTime","doorCount","appSecret","lan"};
        String[] values = {appKey,communityCode,roomCode, startTime, endTime, doorCount+"",accessToken,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMyApiService.getAJBQrcode(appKey,communityCode,roomCode, startTime, endTime, doorCount,accessToken,App.lan,token, ts);
    }

    /**
     * Uploads under part name pic. Only lan is signed, so the token depends on the language and ts
     * alone.
     */
    public rx.Observable<HttpResponse<UpPicEntity>> uploadImage(File imgFile){
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("pic", imgFile.getName(), requestBody);
        String[] key = {"lan"};
        String[] values = {App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.uploadImage(App.lan,token,ts,part);
    }

    public rx.Observable<HttpResponse<BaseEntity>> delImage(String imgUrl){
        String[] key = {"imgUrl","lan"};
        String[] values = {imgUrl,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.delImage(imgUrl,App.lan,token,ts);
    }

    /**
     * Only lan and ts go into the token.
     */
    public rx.Observable<HttpResponse<SectionEntity>> getSectionList(){
        String[] key = {"lan"};
        String[] values = {App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getSectionList(App.lan,token,ts);
    }


    /**
     * sectionId is sent as an int and signed as text, and imgUrl is signed as imgUrls.
     */
    public rx.Observable<HttpResponse<ChatEntity>> postChat(String userId,String xqId,int sectionId,String title,
                                                            String content, String imgUrl){
        String[] key = {"userId","xqId","sectionId","title","content","imgUrls","lan"};
        String[] values = {userId,xqId,sectionId+"", title, content,imgUrl,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.postChat(userId,xqId,sectionId,title,content,imgUrl,App.lan,token,ts);
    }

    /**
     * postId is signed as text and placed before userId.
     */
    public rx.Observable<HttpResponse<ChatEntity>> getPostDetail(int postId,String userId) {
        String[] key = {"postId","userId","lan"};
        String[] values = {postId+"",userId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getPostDetail(postId,userId,App.lan,token, ts);
    }
    /**
     * dyMainPageId is signed as text under userId.
     */
    public rx.Observable<HttpResponse<BaseEntity>> zan(int postId, int dyMainPageId) {
        String[] key = {"postId","userId","lan"};
        String[] values = {postId+"",dyMainPageId+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.zan(postId,dyMainPageId,App.lan,token, ts);
    }

    /**
     * user_id is signed as fromUserId, dyMainPageId as toUserId and replyStatus as type. Each int
     * is signed as its decimal text and sent as an int.
     */
    public rx.Observable<HttpResponse<BaseEntity>> comment(int postId,String content, int user_id, int dyMainPageId,int replyStatus) {
        String[] key = {"postId","comment","fromUserId","toUserId","type","lan"};
        String[] values = {postId+"",content,user_id+"",dyMainPageId+"",replyStatus+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.comment(postId,content,user_id,dyMainPageId,replyStatus,App.lan,token, ts);
    }

    public rx.Observable<HttpResponse<BaseEntity>> delChat(int postId) {
        String[] key = {"postId","lan"};
        String[] values = {postId+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.delPost(postId,App.lan,token, ts);
    }

    /**
     * refreshPosition is signed as page, and all three ints are converted to strings for the
     * token.
     */
    public rx.Observable<HttpResponse<ChatListEntity>> getMyPost(int userId, int xqId,int refreshPosition) {
        String[] key = {"userId","xqId","page","lan"};
        String[] values = {userId+"",xqId+"",refreshPosition+"",App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getMyPost(userId,xqId,refreshPosition,App.lan,token, ts);
    }

    /**
     * The key order is xqId, page, userId, and the values array follows it (sectionPostId,
     * refreshPosition, mCurrentPrimaryId). The service call keeps the parameter order, which does
     * not affect the token.
     */
    public rx.Observable<HttpResponse<ChatListEntity>> getPostList(int sectionPostId, String mCurrentPrimaryId, int refreshPosition) {
        String[] key = {"xqId","page","userId","lan"};
        String[] values = {sectionPostId+"",refreshPosition+"",mCurrentPrimaryId,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sMainApiService.getPostList(sectionPostId,mCurrentPrimaryId,refreshPosition,App.lan,token, ts);
    }

    /**
     * The six values are signed by position: the first as userId, unitid as xqid, number as dtid,
     * elevaernd_id as fangjian, lc as callrlc and dy as calllc.
     */
    public rx.Observable<HttpResponse<BaseEntity>> callRoom(String callInfoBean, String unitid, String number,String elevaernd_id, String lc, String dy) {
        String[] key = {"userId","xqid","dtid","fangjian","callrlc","calllc","lan"};
        String[] values = {callInfoBean,unitid,number,elevaernd_id, lc, dy,App.lan};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.callRoom(callInfoBean,unitid,number,elevaernd_id,lc,dy,App.lan,token, ts);
    }

    /**
     * Both arrays are empty and lan is not sent, so the token is computed from ts alone.
     */
    public rx.Observable<HttpResponse<CountryEntity>> getCountry(int archivesPreferences) {
        String[] key = {};
        String[] values = {};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getCountry(token,ts);
    }

    /**
     * Only country is signed, as the int's decimal text (7 becomes "7"). lan is neither signed nor
     * sent.
     */
    public rx.Observable<HttpResponse<CountryCityAreaEntity>> getCountryCity(int getIDN) {
        String[] key = {"country"};
        String[] values = {getIDN+""};
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(key, values, ts);
        return sCommunityApiService.getCountryCity(getIDN,token, ts);
    }

    public rx.Observable<HttpResponse<ResultBean>> geAdState(String mobileNum, String xqid) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = SortUtil.getToken(new String[]{"mobile_num","xqId"}, new String[]{mobileNum,xqid},ts);
        return sMyApiService.geAdState(mobileNum,xqid);
    }


}
