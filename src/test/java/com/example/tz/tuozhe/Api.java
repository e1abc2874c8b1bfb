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
        return find(view, text) != null;
    }

    /** The shown TextView under view that reads text, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view under view with this id (pages of a pager may share ids), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return (T) found;
            }
        }
        return null;
    }

    /** Taps the shown text under view (the click goes to it or its nearest clickable parent), then idles the main looper. */
    public static void click(View view, String text) {
        View v = find(view, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Idles the main looper until done holds (work on other threads, e.g. image loads), for up to 10 s. */
    public static void until(java.util.function.BooleanSupplier done) {
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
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
