package com.example.tz.tuozhe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Utils.UserManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import server.ApiServer;
import server.Store;

/** Test helper: the API server stand-in, a logged-in user, and the main looper. */
public final class Api {
    private static ApiServer server;

    /**
     * Call before the app's classes load (e.g. in @Before): starts the server once (the app reads
     * UrlUtils.URL once per sandbox, so the address stays), points tuozhe.api at it, resets its
     * data to the seed and runs Schedulers.io() work at once.
     */
    public static ApiServer start() {
        if (server == null) {
            try {
                server = new ApiServer().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("tuozhe.api", server.api());
        server.store.reset();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        return server;
    }

    /** The server's data, for assertions (after start()). */
    public static Store store() {
        return server.store;
    }

    /** Logs the seeded user with this phone in: DATA gets what the login reply holds, as MineFragment stores it. */
    public static JsonObject login(Context context, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", Store.s(server.store.userByPhone(phone), "password"));
        JsonObject d = server.call("Login/index", params).getAsJsonObject("data");
        new UserManager(context).setData(s(d, "token"), s(d, "login_name"), s(d, "nick_name"), s(d, "sex"),
                s(d, "uid"), s(d, "user_type"), s(d, "avatar"), s(d, "user_type"), s(d, "address"), s(d, "intro"),
                s(d, "account"), s(d, "follow_count"), s(d, "follower_count"), s(d, "vip"), "", "", "", "");
        return d;
    }

    /** Runs what the main looper holds (replies delivered by observeOn(mainThread())). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag over the view: up (to load more) or down (to refresh), then idles the main looper. */
    public static void drag(View view, boolean up) {
        float x = view.getWidth() / 2f, from = view.getHeight() / 2f, to = from + (up ? -300 : 300);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }

    /** Whether a shown TextView under view reads text. */
    public static boolean shows(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first shown TextView under root that reads text (a tab title, a row), or null. */
    public static View find(View root, String text) {
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Clicks the activity's view with this id, then idles the main looper. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String s(JsonObject o, String key) {
        return Store.s(o, key);
    }
}
