/*
 * Talks to a device's HTTP API on port 8090 of a given IP address, wrapping Face9Service so
 * callers pass plain values instead of encoded forms. The constructor first rebuilds the shared
 * static OkHttpClient, then builds a Retrofit service on it, so each new helper replaces the
 * client used by later ones. The device calls derive a key by MD5, assemble JSON text for person
 * and pass-time records, and turn an image file into Base64 before sending. Two static helpers
 * convert between files and Base64 strings.
 */
package com.norrano.elevator.model.http;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.model.bean.main.Face9PersonEntity;
import com.norrano.elevator.util.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class Face9ApiHelper {


    /**
     * Static and shared by all instances. initOkHttp overwrites it on each construction and
     * getFace9Service reads it, so the two must run in that order.
     */
    private static OkHttpClient okHttpClient;

    private Face9Service face9Service;

    public Face9ApiHelper(String ip) {
        initOkHttp();
        face9Service = getFace9Service(ip);
    }


    private static void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        File cacheFile = new File(Constants.PATH_CACHE);
        // Disk cache of 1024 * 1024 * 50 = 52,428,800 bytes under Constants.PATH_CACHE; the
        // interceptor below depends on it for offline replies.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                //网络连接判断，选择是否读取缓存
                if (!SystemUtil.isNetworkConnected()) {
                    // Offline, FORCE_CACHE makes OkHttp answer from the cache or, when nothing is
                    // cached, fail with a 504 instead of using the network.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                Response response = chain.proceed(request);
                if (SystemUtil.isNetworkConnected()) {
                    int maxAge = 0;
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)//意思是当前资源在这个时间内不发生变化
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // 60 * 60 * 24 * 4 * 7 = 2,419,200 seconds, i.e. 28 days during which a stale
                    // cached copy may still be served offline.
                    int maxStale = 60 * 60 * 24 * 4 * 7;//四周  离线时缓存保存4周
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
        // The same interceptor runs at both levels. As a network interceptor it rewrites headers
        // before the response is stored; as an application interceptor it applies FORCE_CACHE
        // before the cache is consulted.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.addInterceptor(cacheInterceptor);
        builder.cache(cache);
        builder.connectTimeout(10, TimeUnit.SECONDS);//连接 超时时间
        builder.readTimeout(20, TimeUnit.SECONDS);//读操作 超时时间
        builder.writeTimeout(20, TimeUnit.SECONDS);//写操作 超时时间
        //失败重连
        builder.retryOnConnectionFailure(true);
        okHttpClient = builder.build();
    }

    private static Face9Service getFace9Service(String ip) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://" + ip + ":8090")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(Face9Service.class);
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or an empty string if
     * hashing throws.
     */
    private String stringToMd5(String plainText) {
        try {
            // 生成实现指定摘要算法的 MessageDigest 对象。
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要。
            md.update(plainText.getBytes("UTF-8"));
            // 通过执行诸如填充之类的最终操作完成哈希计算。
            byte b[] = md.digest();
            // 生成具体的md5密码到buf数组
            int i;
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Maps a signed byte into 0..255, e.g. -1 becomes 255; the & 0xFF below yields the
                // same value either way.
                if (i < 0)
                    i += 256;
                // Pads single-digit values so every byte gives two hex digits, e.g. 10 gives 0a
                // and 255 gives ff.
                if (Integer.toHexString(i & 0xFF).length() == 1)
                    buf.append("0").append(Integer.toHexString(i & 0xFF));
                else
                    buf.append(Integer.toHexString(i & 0xFF));
            }

            return buf.toString();

        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Hashes the fixed ospass string with MD5 and sends the upper-case hex digest as key.
     */
    public Observable<Face9Response<String>> getDevicesPwd() {
        String ospass = "DEVICE_KEY_PLACEHOLDER";
        String key = stringToMd5(ospass);
        return face9Service.getDevicesPwd(key.toUpperCase());
    }

    /**
     * Builds the person record as a JSON object and sends its text in the single person form
     * field. Only id and name come from the caller; the card, tag and phone fields are blank and
     * all four permission fields are fixed at "2".
     */
    public Observable<Face9Response<Face9PersonEntity>> personCreate(String password, String id, String name) {
        //设置人员基本信息
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("name", name);
        //身份证号
        jsonObject.addProperty("idcardNum", "");
        jsonObject.addProperty("iDNumber", "");
        //脸识权限
        jsonObject.addProperty("facePermission", "2");
        //刷卡权限
        jsonObject.addProperty("idCardPermission", "2");
        //脸卡联合验证权限
        jsonObject.addProperty("faceAndCardPermission", "2");
        //身份证权限
        jsonObject.addProperty("iDPermission", "2");
        //人员标签
        jsonObject.addProperty("tag", "");
        //注册手机
        jsonObject.addProperty("phone", "");
        return face9Service.personCreate(password, jsonObject.toString());
    }

    /**
     * personId is sent as both personId and faceId, with isEasyWay false. An empty path or failed
     * read gives a null imgBase64, which Retrofit leaves out of the form.
     */
    public Observable<Face9Response<String>> faceCreate(String password, String personId, String path) {
        //base64编码的图片数据
        String base64 = imageToBase64(path);
        return face9Service.faceCreate(password, personId, personId, base64, "false");
    }

    public Observable<Face9Response<String>> permissionsCreate(String password, String personId, String permissionss) {
        //权限下发，作为 time 字段提交
        return face9Service.permissionsCreate(password, personId, permissionss);
    }

    /**
     * personId goes inside the JSON rather than as its own form field, with a fixed window of
     * 00:00:00,23:59:59 covering the whole day.
     */
    public Observable<Face9Response<String>> createPasstime(String password, String personId) {
        //创建人员通行时间段
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("personId", personId);
        jsonObject.addProperty("passtime", "00:00:00,23:59:59");
        return face9Service.createPasstime(password, jsonObject.toString());
    }

    /**
     * @param imgPath 图片路径
     * @return java.lang.String 图片数据的Base64字符串，路径为空时返回null
     * @Title: imageToBase64
     */
    public static String imageToBase64(String imgPath) {
        // 将图片的数据转为二进制
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }
        FileInputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(imgPath);
            // available() sizes the buffer and a single read fills it; NO_WRAP keeps the output on
            // one line. On any exception the result stays null.
            data = new byte[is.available()];
            is.read(data);
            result = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * base64解码并写入文件
     *
     * @param base64Code
     * @param targetPath
     * @return 写入成功返回true
     */
    public static boolean base64ToFile(String base64Code, String targetPath) {
        // Base64.decode throws IllegalArgumentException on malformed input; this method does not
        // catch it, so callers get the exception instead of false.
        byte[] buffer = Base64.decode(base64Code, Base64.NO_WRAP);
        for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i] < 0) {
                buffer[i] += 256;
            }
        }
        FileOutputStream out = null;
        try {
            // Creates or truncates the file at targetPath; a missing directory or any write error
            // makes the method return false.
            out = new FileOutputStream(targetPath);
            out.write(buffer);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }
}
