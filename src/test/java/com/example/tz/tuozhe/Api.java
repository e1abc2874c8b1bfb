package com.example.tz.tuozhe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.bumptech.glide.RequestBuilder;
import com.example.tz.tuozhe.Utils.UserManager;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zhy.http.okhttp.request.RequestCall;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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
     * data to the seed, brings every endpoint back up and runs Schedulers.io() work at once.
     */
    public static ApiServer start() {
        // A failed start throws, which fails the test's setup.
        if (server == null) {
            try {
                server = new ApiServer().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("tuozhe.api", server.api());
        server.store.reset();
        server.down.clear();
        // A test may replace this hook, as the held-task test does. Every start() puts the
        // immediate scheduler back.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        return server;
    }

    /** The server's data, for assertions (after start()). */
    public static Store store() {
        return server.store;
    }

    /** Adds a copy of the table's row whose key has this value, under the next free value of key, and returns it. */
    public static JsonObject copy(String table, String key, String value) {
        // deepCopy keeps the new row from sharing any JSON with the row it copies.
        JsonObject row = server.store.find(table, key, value).deepCopy();
        // The key is overwritten with the next free value, so the copy never takes the original's
        // key.
        row.addProperty(key, server.store.nextId(table, key));
        return server.store.add(table, row);
    }

    /** Logs the seeded user with this phone in: DATA gets what the login reply holds, as MineFragment stores it. */
    public static JsonObject login(Context context, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The password is read from the seeded user, so only seeded phones can log in.
        params.put("password", Store.s(server.store.userByPhone(phone), "password"));
        // The login goes through the server's Login/index, so the token is one the server issued.
        JsonObject d = server.call("Login/index", params).getAsJsonObject("data");
        // The argument order follows UserManager.setData. The last four are empty strings.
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
        // The drag runs 300 px from the view's centre, negative for up. For example, a 1000-px
        // view is dragged from 500 to 200.
        float x = view.getWidth() / 2f, from = view.getHeight() / 2f, to = from + (up ? -300 : 300);
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t and are 50 ms apart, so they form one gesture.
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
        // A hidden view matches nothing beneath it, so off-screen pages are skipped.
        if (!view.isShown()) return null;
        // The whole text must be equal; a substring does not match.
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
        // The search is depth-first, and the first shown match wins.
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
    public static void until(BooleanSupplier done) {
        // done is checked before each idle, so a condition that already holds returns at once. On
        // timeout this returns without failing, and the caller's assertion decides.
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            idle();
            try {
                // The sleep lets other threads progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Ends inside the test what its screens left running, so nothing posts into the next one: each
     * activity's SMS countdown (its java.util.Timer), then the image loads and okhttputils replies
     * on their way. TestTzApp runs it after every test.
     */
    public static void settle() {
        // Every stage is walked, so the timers of paused or stopped screens stop too.
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) stopTimers(activity);
        }
        // Waits, for up to 10 s, until both counters reach 0.
        until(() -> RequestBuilder.loading() == 0 && RequestCall.inFlight() == 0);
        // One more idle runs what the last replies posted.
        idle();
    }

    private static void stopTimers(Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            // Only fields declared on the activity's own class and typed exactly Timer are
            // stopped. Fields inherited from a superclass are not seen.
            if (field.getType() != Timer.class) continue;
            try {
                field.setAccessible(true);
                final Timer timer = (Timer) field.get(activity);
                if (timer == null) continue;
                final CountDownLatch stopped = new CountDownLatch(1);
                // Cancelled by a task of its own, so no tick is running then or comes after.
                timer.schedule(new TimerTask() {
                    public void run() {
                        timer.cancel();
                        stopped.countDown();
                    }
                }, 0);
                // Blocks until the cancelling task has run on the timer's thread.
                stopped.await();
            } catch (IllegalStateException ended) {
                // That countdown had already ended.
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Clicks the activity's view with this id, then idles the main looper. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens the activity that from (an activity or the application) started last (it must be a type), set up and idled. */
    public static <T extends Activity> T next(Context from, Class<T> type) {
        // Each call takes the next started intent. If nothing was started, the null intent throws.
        Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity() : shadowOf((Application) from).getNextStartedActivity();
        // Fails, showing the intent, when a different screen was started.
        if (!intent.getComponent().getClassName().equals(type.getName())) throw new AssertionError("started " + intent);
        return setUp(type, intent);
    }

    /** Opens screen by its Intent with these string extras (key, value, key, value ...), set up and idled. */
    public static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras must come in pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return setUp(screen, intent);
    }

    private static <T extends Activity> T setUp(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, and the idle then delivers what they
        // posted.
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
            // The \A delimiter reads the whole stream as one token. An empty page throws
            // NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The bytes the server serves at url (a name such as img/x.png is taken at the server). */
    public static byte[] bytes(String url) throws IOException {
        // A relative name is appended to server.base().
        try (InputStream in = new URL(url.startsWith("http") ? url : server.base() + url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Writes a 32x32 PNG of one colour (0xRRGGBB) to file, as a picture that a user picks. */
    public static File picture(File file, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        // i % 32 is x and i / 32 is y, so i = 33 is pixel (1, 1).
        for (int i = 0; i < 32 * 32; i++) image.setRGB(i % 32, i / 32, rgb);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Whether view comes to show a picture of this colour (under native graphics). */
    public static boolean showsPicture(ImageView view, int rgb) {
        BooleanSupplier shown = () -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == (0xFF000000 | rgb);
        until(shown);
        // Checked again because until returns on timeout without failing.
        return shown.getAsBoolean();
    }

    /** Holds a QR code of text before the scanner's camera: one preview frame (NV21, luminance first), then idles. */
    public static void scan(Activity capture, String text) throws WriterException {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // NV21 holds w·h luma bytes followed by w·h/2 chroma bytes: 240·240·3/2 = 86400. The
        // chroma is left at 0.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        // Dark modules become luma 0 and light ones 255, in the same row-major order as the code
        // matrix.
        for (int i = 0; i < 240 * 240; i++) frame[i] = (byte) (code.get(i % 240, i / 240) ? 0 : 255);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to match the 240x240 frame.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        ((Camera.PreviewCallback) capture).onPreviewFrame(frame, camera);
        idle();
    }

    private static String s(JsonObject o, String key) {
        return Store.s(o, key);
    }
}
