/*
 * Follows the app's real launch path under Robolectric. It resolves the launcher intent from the
 * package manager, builds that activity, waits in wall-clock time for the splash delay, idles the
 * main looper, and then builds whichever activity the splash started. shot draws each screen's
 * decor view into a bitmap and saves it as a PNG. collectTexts walks the view tree and prints the
 * visible texts, so a run leaves output to inspect besides its assertions.
 */
package com.solrenia.seach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start under Robolectric: mvn -q test -Dtest=AppStartTest. Launches the manifest's
 * MAIN/LAUNCHER activity, lets the splash's 5 s timer run out, follows it to the main screen and
 * writes a PNG of each screen it reaches into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsAtSplashAndReachesMainScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // getLaunchIntentForPackage returns null when no activity has the launcher category, hence
        // the assertNotNull before the component is used.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shot(splash, "target/start-1-splash.png");

        // Sleeps 500 ms past the 5 s delay in real time, then runs a second of main-looper tasks
        // so that the splash's delayed start can be delivered.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The shadow only records the intent and does not launch anything, so the test builds the
        // target activity itself from that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        assertEquals(MainActivity.class, main.getClass());
        shot(main, "target/start-2-main.png");
        StringBuilder texts = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("main screen shows:" + texts);
    }

    private static void shot(Activity activity, String path) throws Exception {
        View v = activity.getWindow().getDecorView();
        // Uses the decor view's size after setup(). The PNG format is lossless, so the quality
        // argument of 100 has no effect on the output.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " -> " + path);
    }

    /**
     * Depth-first walk over the view tree. A TextView is printed only when it is shown and its
     * text is non-empty; TextView subclasses such as Button match as well, so button labels are
     * printed too.
     */
    private static void collectTexts(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
