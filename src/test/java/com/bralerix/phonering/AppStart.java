/*
 * Runs the app from SplashActivity the way a user would. Each round advances real time and looper
 * time, then opens the next explicitly started activity. At the end it draws the last screen and
 * any dialogs still showing into a PNG. Native graphics mode is what makes that drawing produce
 * real pixels.
 */
package com.bralerix.phonering;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.bralerix.phonering.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches SplashActivity, opens each activity that the app starts, and saves the screen
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity top = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started " + top.getClass().getSimpleName());
        // 20 rounds give about 4 s of real time and 10 s of looper time; each round opens at most
        // one new activity.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(200); // the app's pool threads fetch pages meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents with no component, such as implicit ones, are skipped.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("opened " + type.getSimpleName());
            }
        }
        View root = top.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown list also keeps dialogs that were dismissed later, hence the check.
            if (!dialog.isShowing()) continue;
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog on the screen: a 1080x1920 screen and a 900x600 dialog give an
            // offset of (90, 660).
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
            System.out.println("dialog shown: " + dialog.getClass().getSimpleName());
        }
        // The path is relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("on " + top.getClass().getSimpleName() + "; screen saved to " + png);
    }
}
