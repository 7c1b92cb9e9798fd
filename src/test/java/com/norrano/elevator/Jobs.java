package com.norrano.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norrano.elevator.app.App;
import org.robolectric.shadows.ShadowToast;
import com.norrano.elevator.ui.auth.activity.AuthActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

/**
 * What the job tests share: the app's start as a user meets it (launcher, login, main screen) against
 * the hosts of stubs/hosts.sh, finding views and fragments on the screen, and waiting for the hosts.
 */
public final class Jobs {

    /** The registered users of stubs/server/data.json. */
    public static final String PHONE = "13800000001";
    public static final String PSW = "123456";

    private Jobs() {
    }

    /**
     * utilcode keeps the app's settings across tests, and the API stand-in what earlier tests sent: a test
     * that logs in calls this before and after, so it starts from the app's first state and data.json's.
     * The screens of earlier tests are never destroyed: a fresh event bus keeps them from answering.
     */
    public static void loggedOut() {
        SPUtils.getInstance("mySP").clear(true);
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        try {
            HttpURLConnection reset = (HttpURLConnection) new URL(
                    System.getProperty("elevator.baseUrl", "http://127.0.0.1:8088/") + "reset").openConnection();
            reset.setRequestMethod("POST");
            assertEquals(200, reset.getResponseCode());
            reset.disconnect();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the launcher activity and follows the screens it starts until the login screen. */
    public static AuthActivity startAtLogin() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (true) {
            Activity shown;
            try {
                shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (shown instanceof AuthActivity) {
                return (AuthActivity) shown;
            }
            intent = waitFor(() -> shadowOf(shown).getNextStartedActivity());
        }
    }

    /** From the launcher, logs in with a password (consent given, phone state granted) and opens the main screen. */
    public static MainActivity loginToMain(String phone, String psw) {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AuthActivity auth = startAtLogin();
        ((CheckBox) auth.findViewById(R.id.check_btn_ok)).setChecked(true);
        ((EditText) auth.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) auth.findViewById(R.id.et_psw)).setText(psw);
        click(auth.findViewById(R.id.tv_login));
        Intent next = waitFor(() -> shadowOf(auth).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    public static MainActivity loginToMain() {
        return loginToMain(PHONE, PSW);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The last fragment of the activity's back stack when it is of the type and has its view, else null. */
    public static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) {
        java.util.List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        Fragment last = all.isEmpty() ? null : all.get(all.size() - 1);
        return type.isInstance(last) && last.getView() != null ? type.cast(last) : null;
    }

    /** A fragment of the type that is visible anywhere in the activity (child fragments included), else null. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
            T child = f.getHost() == null ? null : shown(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    public static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** Waits for a toast with the text; utilcode's ToastUtils shows its text in a view of its own. */
    public static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text) || shadowOf(App.getInstance()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && textView(t.getView(), text) != null));
    }

    /** The first view under root showing the text, else null. */
    public static View textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A phone number not used before while the stand-in runs. */
    public static String newPhone() {
        return String.format("139%08d", new Random().nextInt(100_000_000));
    }

    /** The code of the last "SMS to <phone> (type N): <code>" line the stand-in logged, or null. */
    public static String lastSms(String phone, int type) throws Exception {
        String mark = "SMS to " + phone + " (type " + type + "): ";
        String code = null;
        for (String line : Files.readAllLines(Paths.get("/tmp/elevator-hosts/api.log"), StandardCharsets.UTF_8)) {
            int at = line.indexOf(mark);
            if (at >= 0) {
                code = line.substring(at + mark.length()).trim();
            }
        }
        return code;
    }

    public static String smsCode(String phone, int type) throws Exception {
        String code = lastSms(phone, type);
        assertFalse("no SMS to " + phone, code == null);
        return code;
    }

    /** Runs the main looper until what gives a value (not null, not false), for up to 15 s. */
    public static <T> T waitFor(Supplier<T> what) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            idle();
            T v = what.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Taps the middle of this view (0: the row itself) of row `row` of the list, as a finger does. */
    public static void tapRow(android.support.v7.widget.RecyclerView list, int row, int viewId) {
        list.scrollToPosition(row);
        idle();
        View item = waitFor(() -> list.getLayoutManager().findViewByPosition(row));
        tapIn(list, viewId == 0 ? item : item.findViewById(viewId));
    }

    /** Taps the middle of this view inside the list, as a finger does (the lists read touches, not clicks). */
    public static void tapIn(android.support.v7.widget.RecyclerView list, View target) {
        android.graphics.Rect rect = new android.graphics.Rect();
        target.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(target, rect);
        touch(list, rect.exactCenterX(), rect.exactCenterY(), rect.exactCenterY());
    }

    /** Pulls the view by dy pixels (down > 0) from its middle and lets go, as a finger does. */
    public static void pull(View view, float dy) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getHeight() / 2f + dy);
    }

    private static void touch(View view, float x, float y0, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; y1 != y0 && i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10,
                    android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y1, 0));
        idle();
    }

    /** Posts an unsigned form straight to the API stand-in and returns its answer. */
    public static JSONObject post(String service, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("elevator.hostUrl")
                + "?service=" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A new user registered with the API stand-in by the SMS code it sent. */
    public static void registered(String phone, String psw) throws Exception {
        post("User.GetRegisterRcode", "phone", phone, "flag", "1");
        assertEquals(0, post("User.AddMember", "phone", phone, "passwd", psw, "rcode", smsCode(phone, 1))
                .getJSONObject("data").getInt("code"));
    }

    /** The phone's Wi-Fi and mobile data are connected or not as given, and the app is told. */
    public static void network(android.content.Context context, boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, mobile));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static NetworkInfo networkInfo(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Another client of the intercom platform's relay (UCSCall, on the local broker), e.g. a door unit, publishes to the topic. */
    public static void relay(String topic, String json) throws Exception {
        MqttClient client = new MqttClient(System.getProperty("elevator.mqttHost"), MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
        client.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
        client.disconnect();
    }

    /** What another client of the relay, e.g. a door unit, receives on the topic from now on. */
    public static BlockingQueue<JSONObject> relayed(String topic) throws Exception {
        BlockingQueue<JSONObject> got = new LinkedBlockingQueue<>();
        MqttClient client = new MqttClient(System.getProperty("elevator.mqttHost"), MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
        client.subscribe(topic, (t, message) -> got.add(new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8))));
        return got;
    }
}
