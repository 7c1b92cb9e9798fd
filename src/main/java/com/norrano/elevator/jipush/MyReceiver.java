/*
 * Handles push broadcasts: unless the stored notify switch is "0", it reads the JSON extra into a
 * JpushEvent, and the event's type letter picks what to update and which EventBus events to post.
 * For type "n" it writes the pushed notice into the stored user record through LiteOrmHelper
 * before telling listeners to refresh, while "m", "d" and "p" only post events. After that, the
 * intent action decides between logging, forwarding custom messages to a foreground MainActivity
 * by local broadcast, cancelling "d" notifications, or opening a screen when a notification is
 * tapped. A missing or empty type ends handling before any action branch runs.
 */
package com.norrano.elevator.jipush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.JpushEvent;
import com.norrano.elevator.model.event.MessageEvent;
import com.norrano.elevator.model.event.ReceiverEvent;
import com.norrano.elevator.model.event.RefreshCloudyEvent;
import com.norrano.elevator.util.SpUtilsHelper;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    public static final String TAG = "JPush";

    /**
     * One Gson instance per receiver object, reused by onReceive to parse the push extra.
     */
    private Gson mGson=new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        // A fresh SpUtilsHelper reads the notify switch; only the exact value "0" suppresses
        // handling, so an empty or missing value lets the push through.
        SpUtilsHelper spUtilsHelper=new SpUtilsHelper();
        String switchNotifyManager = spUtilsHelper.getSwitchNotifyManager();
        if(!TextUtils.isEmpty(switchNotifyManager)&&"0".equals(switchNotifyManager)){
            return;
        }
        // Each field starts as an empty string, so later equals checks and setters never see null
        // when the extra or one of its keys is absent.
        String did = "";
        String title = "";
        String time = "";
        String type = "";
        String note = "";
        if(bundle.getString("cn.jpush.android.EXTRA")!=null){
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            // Gson maps the extra JSON onto JpushEvent; a null result leaves every field empty,
            // while a payload Gson cannot parse throws out of onReceive.
            JpushEvent jpushEvent= mGson.fromJson(extras,JpushEvent.class);
            if(jpushEvent!=null){
                if(jpushEvent.getDID()!=null){
                    did=jpushEvent.getDID();
                }

                if(jpushEvent.getTitle()!=null){
                    title=jpushEvent.getTitle();
                }

                if(jpushEvent.getTime()!=null){
                    time=jpushEvent.getTime();
                }

                if(jpushEvent.getType()!=null){
                    type=jpushEvent.getType();
                }

                if(jpushEvent.getNote()!=null){
                    note=jpushEvent.getNote();
                }
            }

        }

        // With no type the method returns before the action checks below, so even registration and
        // connection broadcasts go unlogged when they carry no typed extra.
        if("".equals(type)){
            return;
        }
        if("n".equals(type)){
            // The "n" branch works on the first stored user record, fetched through the app
            // component's helpers.
            LiteOrmHelper instance = App.getAppComponent().liteOrmHelper();
            SpUtilsHelper spUtilsHelper1 = App.getAppComponent().spUtilsHelper();
            List<UserInfoBean> userInfo = instance.getUserInfo();
            String cellInfo = spUtilsHelper1.getCellInfo();
            String menpaiInfo = spUtilsHelper1.getMenpaiInfo();
            // With no stored user, nothing is saved and no refresh event is posted.
            if(userInfo.size()>0){
                // An empty cell selection writes the notice into the first xiaoqu entry, and only
                // when that entry already holds a notice object.
                if(("").equals(cellInfo)){
                    if(userInfo.size()>0&&userInfo.get(0).getInfo()!=null&&userInfo.get(0).getInfo().getXiaoqu_info()!=null
                            &&userInfo.get(0).getInfo().getXiaoqu_info().size()>0
                            &&userInfo.get(0).getInfo().getXiaoqu_info().get(0).getNotice()!=null){
                        UserInfoBean.InfoBean.XiaoquInfoBean.NoticeBean notice = userInfo.get(0).getInfo().getXiaoqu_info().get(0).getNotice();
                        if(notice==null){
                            notice=new UserInfoBean.InfoBean.XiaoquInfoBean.NoticeBean();
                            userInfo.get(0).getInfo().getXiaoqu_info().get(0).setNotice(notice);
                        }
                        notice.setContent(note);
                        notice.setTitle(title);
                        notice.setAddtime(time);
                        notice.setId(did);
                    }
                }else{
                    // With a cell selected, every xiaoqu entry whose id and menpai both match the
                    // stored values gets the notice, creating the notice object when missing; e.g.
                    // cellInfo "12" with menpai "3" updates only entries with xiaoqu_id "12" and
                    // menpai "3".
                    if(userInfo.size()>0&&userInfo.get(0).getInfo()!=null&&userInfo.get(0).getInfo().getXiaoqu_info()!=null){
                        for(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean : userInfo.get(0).getInfo().getXiaoqu_info()){
                            if(((cellInfo)).equals(xiaoquInfoBean.getXiaoqu_id())&&(menpaiInfo.equals(xiaoquInfoBean.getMenpai()))){
                                UserInfoBean.InfoBean.XiaoquInfoBean.NoticeBean notice = xiaoquInfoBean.getNotice();
                                if(notice==null){
                                    notice=new UserInfoBean.InfoBean.XiaoquInfoBean.NoticeBean();
                                    xiaoquInfoBean.setNotice(notice);
                                }
                                notice.setContent(note);
                                notice.setTitle(title);
                                notice.setAddtime(time);
                                notice.setId(did);
                            }
                        }

                    }
                }
                // The record is saved even when no entry matched, and then listeners are told to
                // reload notices.
                instance.saveUserInfo(userInfo.get(0));
                ReceiverEvent receiverEvent=new ReceiverEvent();
                receiverEvent.setWhat("refreshNotice");
                receiverEvent.setTag("JPush");
                EventBus.getDefault().post(receiverEvent);
            }

        }else if("m".equals(type)){
            // Type "m" only asks listeners to reload notices.
            ReceiverEvent receiverEvent=new ReceiverEvent();
            receiverEvent.setWhat("refreshNotice");
            receiverEvent.setTag("JPush");
            EventBus.getDefault().post(receiverEvent);
        }else if("d".equals(type)){
            // Type "d" asks listeners to recheck the login and then posts a RefreshCloudyEvent
            // with code 0.
            ReceiverEvent receiverEvent=new ReceiverEvent();
            receiverEvent.setWhat("checkLogin");
            receiverEvent.setTag("JPush");
            EventBus.getDefault().post(receiverEvent);

            //刷新未读警告
            RefreshCloudyEvent refreshCloudyEvent=new RefreshCloudyEvent();
            refreshCloudyEvent.setCode(0);
            EventBus.getDefault().post(refreshCloudyEvent);
        }else if("p".equals(type)){
            // Type "p" posts two events: one telling message listeners to show and refresh, one
            // telling listeners to reload notices.
            MessageEvent messageEvent= new MessageEvent();
            messageEvent.setWhat("showMessage");
            messageEvent.setTag("refreshMessage");
            EventBus.getDefault().post(messageEvent);

            ReceiverEvent receiverEvent=new ReceiverEvent();
            receiverEvent.setWhat("refreshNotice");
            receiverEvent.setTag("JPush");
            EventBus.getDefault().post(receiverEvent);
        }


        // The action checks run after the type handling, so a typed push has already posted its
        // events before it is logged or shown.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            KLog.e("[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            KLog.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // Custom messages of type "d" are not forwarded to MainActivity.
            if(!"d".equals(type)){
                processCustomMessage(context, bundle);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            KLog.e("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // Notifications of type "d" are cancelled by their id as soon as they arrive.
            if("d".equals(type)){
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(notifactionId);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            KLog.e("[MyReceiver] 用户点击打开了通知");
            Intent i = new Intent(context,TestActivity.class);
            // The open branch reads "type" straight from the bundle, not from the parsed extra.
            String mType = bundle.getString("type");
            // An empty or "n" type opens TestActivity with the whole bundle; NEW_TASK is required
            // because a receiver's Context is not an Activity, and CLEAR_TOP brings an existing
            // instance forward by clearing the activities above it.
            if(TextUtils.isEmpty(mType)||mType.equals("n")){
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }else{
                // Any other type leaves navigation to an EventBus listener that reacts to the
                // openMessageList tag.
                ReceiverEvent receiverEvent=new ReceiverEvent();
                receiverEvent.setTag("openMessageList");
                EventBus.getDefault().post(receiverEvent);
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            KLog.e("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The connection flag reads as false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            KLog.e("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            KLog.e("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 打印所有的intent extra数据
     */
    private static String printBundle(Bundle bundle) {
        // Builds a readable dump of every extra, using typed getters for the notification id and
        // connection keys and expanding the JSON extra into one line per inner key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is logged and skipped; JSON that fails to parse is logged and
                // adds no lines.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    KLog.e("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    KLog.e("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg to MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        // Messages are forwarded only while MainActivity reports that it is in the foreground;
        // otherwise they are dropped.
        if (MainActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // The extras string is attached only when it parses as a non-empty JSON object; on a
            // parse error the stack trace is printed and the message goes out without extras.
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (null != extraJson && extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The broadcast stays inside the app, reaching only receivers registered with
            // LocalBroadcastManager for this action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
