/*
 * Drives the app from its launch screen to the screen where it stops by itself. start builds each
 * activity the current screen starts, skipping intents without a component, until
 * TestServer.waitFor finds nothing new; that timeout is the signal that the app has settled. It
 * then prints the final window's visible texts and draws the window to a PNG.
 */
package com.syvenor.laborshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvenor.laborshare.ui.activity.SplashActivity;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches SplashActivity under Robolectric against the server named by
 * -Dlaborshare.server (or an in-process stand-in server), follows the screens the app opens by itself,
 * then prints the screen it shows with its visible texts and saves it to target/screen.png.
 * -Dlaborshare.token and -Dlaborshare.portType store a login first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // TestServer.get starts the shared in-process server and sets laborshare.server to its
        // address, so it runs only when no server was given.
        if (System.getProperty("laborshare.server") == null) {
            TestServer.get();
        }
        if (System.getProperty("laborshare.token") != null) {
            SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", System.getProperty("laborshare.token"));
            SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "port_type", System.getProperty("laborshare.portType", "1"));
        }
        Activity activity = Robolectric.setupActivity(SplashActivity.class);
        while (true) {
            Activity current = activity;
            try {
                // waitFor throws an AssertionError after its 15 second limit; here that only means
                // no further screen was started, so it ends the loop rather than the test.
                TestServer.waitFor(() -> nextScreen(current) != null);
            } catch (AssertionError settled) {
                break;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // An intent without a component cannot be mapped to an activity class, so the loop
            // waits again on the same screen.
            if (next.getComponent() == null) {
                continue;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Math.max keeps the bitmap at least 1 by 1, because createBitmap rejects zero sizes from
        // a window that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Returns the next started intent only if it names a component; a component-less head is
     * consumed, so the next peek sees the intent queued after it.
     */
    private static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            shadowOf(activity).getNextStartedActivity();
            return null;
        }
        return next;
    }

    private static void printTexts(View view) {
        // Skips a hidden or gone view together with its whole subtree, so only text a user could
        // see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
