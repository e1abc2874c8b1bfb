/*
 * Runs the app's home screen from the command line. main passes the nested Screen test class to
 * run, which executes it with JUnitCore, prints each failure's trace and exits with 0 or 1. Screen
 * starts the test API server and builds HomeActivity with the launcher intent on a 360x640dp xhdpi
 * screen using native graphics. It waits for replies and images, then prints every visible
 * non-empty text and saves the drawn window as target/screen.png. CloudSearch also calls run, with
 * its own test class.
 */
package com.example.tz.tuozhe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.View.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (`mvn -q test-compile exec:java`): starts the API server stand-in, launches
 * the launcher activity in Robolectric, prints the texts on screen and writes target/screen.png.
 */
public class Start {
    public static void main(String[] args) {
        run(Screen.class);
    }

    /** Runs a Robolectric class's tests outside surefire and exits with their outcome. */
    static void run(Class<?> tests) {
        // JUnitCore honours @RunWith, so the class still runs under Robolectric without a build
        // tool's test runner.
        Result result = new JUnitCore().run(tests);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Exit code 0 only when every test passed; any failure or error gives 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void start() throws Exception {
            Api.start();
            // The package manager's launch intent for the app, handed to HomeActivity so the
            // activity gets the same intent a launcher would send.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
            // Replies come on the main looper; Glide's images come from a background thread.
            Api.settle();
            View screen = activity.getWindow().getDecorView();
            System.out.println("On screen:");
            printTexts(screen);
            // The bitmap takes the decor view's size as laid out for the configured qualifiers, so
            // the picture matches the screen.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory; FileOutputStream throws if target/
            // doesn't exist.
            File png = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen picture: " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            // Skips views that are not shown or lie entirely off screen, together with all their
            // children.
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                // Walks the tree depth-first in child order, so texts print in layout order.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
