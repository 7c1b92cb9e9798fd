/*
 * Runs a started Android service that keeps one Eclipse Paho MQTT client connected and relays
 * messages between the app and per-room topics. Callers use the static startService to register
 * room ids and a CallBack, and the service builds and connects the client in init. Once connected,
 * it subscribes to each room's "up" topic and reports success or fail. Incoming payloads go to
 * messageArrived, and publish sends text to a room's "down" topic. The client, callback, intent
 * and topic lists are static, so the static methods and the running instance share one set of
 * state.
 */
package com.norrano.elevator.model.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.socks.library.KLog;
import com.norrano.elevator.util.SpUtilsHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MyMqttService extends Service {
    public final String TAG = "MyMqttService";

    private MqttConnectOptions mMqttConnectOptions;
    /**
     * Defaults to the device serial; init swaps in the IMEI from SpUtilsHelper when the serial
     * reads "unknown".
     */
    public  String CLIENTID = Build.SERIAL;

    public interface CallBack {
        void messageArrived(String txt);

        void success();

        void fail();
    }

    /**
     * Only one client exists at a time: init releases the previous one before creating another,
     * and stopService releases it too.
     */
    private static MqttAndroidClient mqttAndroidClient;
    private static CallBack mCallBack;
    private static Intent mIntent;

    /**
     * Both lists grow on every startService call and are emptied only by stopService, so starting
     * twice with the same id leaves that topic in the list twice.
     */
    private static List<String> topicList = new ArrayList<>();
    private static List<String> subscribeList = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command tears down any existing client and connects a new one, so calling
        // startService again restarts the connection with the accumulated topic lists.
        init();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each id yields one down topic and one up topic; for example, list ["101"] adds
     * "XMT/Roomcall/down/101" to topicList and "XMT/Roomcall/up/101" to subscribeList.
     */
    public static void startService(Context context, List<String> list, CallBack callback) {
        for (String temp :
                list) {
            topicList.add("XMT/Roomcall/down/" + temp);
            subscribeList.add("XMT/Roomcall/up/" + temp);
        }
        mCallBack = callback;
        mIntent = new Intent(context, MyMqttService.class);
        // The lists and callback are filled before the service starts, so onSuccess sees them when
        // it subscribes.
        context.startService(mIntent);
    }

    public static void stopService(Context context) {
        try {
            // The client is released before the service stops and the lists are cleared, so a
            // later startService begins with empty topic lists.
            releaseClient();
            if (mIntent != null) {
                context.stopService(mIntent);
            }
            topicList.clear();
            subscribeList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void publish(String roomcallId, String text) {
        // Sends at QoS 2, exactly-once delivery, without the retained flag; the client must
        // already exist, which means the service has run init.
        Integer qos = 2;
        Boolean retained = false;
        try {
            String topic = "XMT/Roomcall/down/" + roomcallId;
            KLog.e(" topic = " + topic);
            KLog.e(" publish = " + text);
            mqttAndroidClient.publish(topic, text.getBytes(), qos, retained);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private static void releaseClient() {
        if (mqttAndroidClient == null) {
            return;
        }
        try {
            // Disconnect has its own try so that unregistering and closing still run if it throws.
            mqttAndroidClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mqttAndroidClient.unregisterResources();
            mqttAndroidClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // Releasing first stops a repeated start command from leaving an older client connected
        // under the same client id.
        releaseClient();
        if ("unknown".equals(CLIENTID))
            CLIENTID = new SpUtilsHelper().getIMEI();
        // The broker URI can be overridden through the "elevator.mqttHost" system property;
        // otherwise the built-in default is used.
        String serverURI = System.getProperty("elevator.mqttHost", "tcp://mqtt.vendor.example:1883"); //服务器地址（协议+地址+端口号）
        mqttAndroidClient = new MqttAndroidClient(this, serverURI, CLIENTID);
        //设置MQTT监听并且接受消息
        mqttAndroidClient.setCallback(mqttCallback);

        mMqttConnectOptions = new MqttConnectOptions();
        mMqttConnectOptions.setCleanSession(true); //设置是否清除缓存
        mMqttConnectOptions.setConnectionTimeout(10); //设置超时时间，单位：秒
        mMqttConnectOptions.setKeepAliveInterval(20); //设置心跳包发送间隔，单位：秒
        mMqttConnectOptions.setUserName("MQTT_USERNAME"); //设置用户名
        mMqttConnectOptions.setPassword("MQTT_PASSWORD".toCharArray()); //设置密码
        doClientConnection();
    }

    private void doClientConnection() {
        try {
            if (mqttAndroidClient == null) {
                return;
            }
            // Connects only when the client is not already connected and a network is available;
            // with no network, isConnectIsNomarl schedules another attempt itself.
            if (!mqttAndroidClient.isConnected() && isConnectIsNomarl()) {
                mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            //连接断开，重连
            Log.e(TAG, "连接断开 ");
            // Reconnecting goes through the same checks, so a lost connection with no network
            // falls into the 3-second retry loop.
            doClientConnection();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // The topic is ignored and the payload is decoded with the platform default charset;
            // messages are dropped while no callback is set.
            if (mCallBack != null)
                mCallBack.messageArrived(new String(message.getPayload()));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };

    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.e(TAG, "连接成功 ");
            try {
                for (String sub :
                        subscribeList) {
                    KLog.e(" subscribe = " + sub);
                    // The session is clean, so the broker keeps no subscriptions between
                    // connections, and they are re-sent after every successful connect.
                    mqttAndroidClient.subscribe(sub, 2);//订阅主题，参数：主题、服务质量
                }
                if (mCallBack != null)
                    mCallBack.success();
            } catch (MqttException e) {
                // An exception ends the loop early; topics already subscribed stay subscribed, but
                // the caller gets fail instead of success.
                e.printStackTrace();
                if (mCallBack != null)
                    mCallBack.fail();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            Log.e(TAG, "连接失败 ");
            // Failure is only reported here; this path schedules no retry.
            if (mCallBack != null)
                mCallBack.fail();
        }
    };

    //判断网络是否连接
    private boolean isConnectIsNomarl() {
        // Returns true when an active network is available. Otherwise it posts doClientConnection
        // after 3000 ms, so attempts repeat every 3 seconds until a network appears or the client
        // becomes null.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Log.e(TAG, "当前网络名称：" + name);
            return true;
        } else {
            Log.e(TAG, "没有可用网络");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //执行连接操作
                    doClientConnection();
                }
            }, 3000);
            return false;
        }

    }
}
