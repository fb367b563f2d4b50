/*
 * Walks the app's screens in order under Robolectric with native graphics, using each started
 * intent to build the next screen. One loop carries the intent through every step. It builds the
 * activity through its full setup, draws its decor view into a bitmap and saves it. It then
 * advances the main looper so delayed starts can fire, and takes the next started activity. The
 * loop stops when no activity was started.
 */
package com.dortaria.universal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, as Android's launcher does it: launches the manifest's launcher
 * activity, lets its timer run, starts each activity that it asks for and writes a PNG of each
 * screen into target/screens. -Dpref_wizard_complete=true stores the wizard's flag first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a system property and is true only when that property equals
        // "true", ignoring case; the flag is written on every run, so an earlier stored value is
        // always overwritten.
        context.getSharedPreferences("App_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("pref_wizard_complete", Boolean.getBoolean("pref_wizard_complete")).commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int screen = 1; intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            View view = activity.getWindow().getDecorView();
            // The size comes from the decor view as laid out by setup(); createBitmap throws if
            // either dimension is zero.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " -> " + file);
            // Three seconds covers the splash delay that SplashActivityTest pins between 2900 and
            // 3000 ms, so the splash screen's start is caught here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
