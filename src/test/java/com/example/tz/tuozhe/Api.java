package com.example.tz.tuozhe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tz.tuozhe.Utils.UserManager;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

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
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the shown text under view (or the row around it that takes clicks), then idles the main looper. */
    public static void click(View view, String text) {
        View target = find(view, text);
        while (!target.hasOnClickListeners()) target = (View) target.getParent();
        target.performClick();
        idle();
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

    /** Opens the activity that from started last (it must be a type), set up and idled. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) throw new AssertionError("started " + intent);
        return setUp(type, intent);
    }

    /** Opens screen by its Intent with these string extras (key, value, key, value ...), set up and idled. */
    public static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return setUp(screen, intent);
    }

    private static <T extends Activity> T setUp(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Types text into the activity's EditText with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The page the server serves at url, as a WebView loading it gets it (fails on a missing page). */
    public static String page(String url) throws IOException {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Holds a QR code of text before the scanner's camera: one preview frame (NV21, luminance first), then idles. */
    public static void scan(Activity capture, String text) throws WriterException {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int i = 0; i < 240 * 240; i++) frame[i] = (byte) (code.get(i % 240, i / 240) ? 0 : 255);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        ((Camera.PreviewCallback) capture).onPreviewFrame(frame, camera);
        idle();
    }

    private static String s(JsonObject o, String key) {
        return Store.s(o, key);
    }
}
