/*
 * Checks SplashActivity's install-time bookkeeping and its timed hand-off to MainActivity without
 * waiting in real time. setUp replaces RxJava's computation scheduler with a TestScheduler that
 * the test advances by hand, and tearDown resets the plugins so later tests get real schedulers
 * again. Clearing the store singleton in setUp makes each run start with no saved install time.
 */
package com.solrenia.seach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.prefs.Prefs;
import app.prefs.SharedPreferencesStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The splash's 5 s timer runs on RxJava's computation scheduler: the test moves its clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        SharedPreferencesStore.instance = null;
        // The handler has to be in place before the activity subscribes to its timer, which is why
        // it is installed in setUp and not inside the test.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void splashRecordsInstallTimeOnceAndOpensMainAfterFiveSeconds() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        String installed = Prefs.get("installTime", "");
        // The pattern requires a four-digit year, two-digit month, day, hour, minute and second,
        // with one space between the date and the time.
        assertTrue("install time recorded: " + installed, installed.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Advancing to 4.9 s first and then by another 100 ms pins the hand-off at exactly 5 s.
        // Each idle() runs whatever the timer posted to the main looper.
        clock.advanceTimeBy(4900, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("nothing opens before 5 s", shadowOf(first.get()).getNextStartedActivity());
        clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the splash closes behind the main screen", first.get().isFinishing());
        first.pause().stop().destroy();

        // A later start keeps the install time recorded by an earlier one.
        Prefs.put("installTime", "2020-01-02 03:04:05");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("2020-01-02 03:04:05", Prefs.get("installTime", ""));
    }
}
