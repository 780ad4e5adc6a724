/*
 * Drives the app in Robolectric from the splash screen to the main screen against the local course
 * server, prints the visible text of each screen and writes a PNG of the main screen. TestSupport
 * starts the server, runs the main looper and waits until the splash has asked for its next
 * screen, which is then built by hand.
 */
package com.telvaro.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvaro.course.activity.MainActivity;
import com.telvaro.course.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start here: runs it in Robolectric against the course server stand-in, from SplashActivity
 * into MainActivity on a landscape tablet screen, prints each screen's text and saves target/main-screen.png.
 * Run with: mvn test -Dtest=StartApp (the test command leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("SplashActivity", splash.getWindow().getDecorView());
        // The splash asks for its next screen asynchronously, so the looper runs until an intent
        // is recorded; waitUntil fails the test after ten seconds.
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Robolectric only records the launch; the recorded intent is used to build MainActivity
        // so it gets the same extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling in real time gives network answers, which come in on other threads, time to reach
        // the main thread.
        TestSupport.idleFor(3000);
        View root = main.getWindow().getDecorView();
        print("MainActivity", root);
        // Only the latest dialog is looked at, and a dismissed one is skipped.
        Dialog update = ShadowDialog.getLatestDialog();
        if (update != null && update.isShowing()) {
            print("MainActivity's update dialog", update.getWindow().getDecorView());
        }
        // The bitmap takes the decor view's size after layout under the landscape tablet
        // qualifier; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target directory has to exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(String screen, View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== " + screen + text);
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view, or one with no on-screen rectangle, is skipped with its whole subtree, so
        // only text a user could see is printed.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
