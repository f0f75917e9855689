/*
 * Helpers that the screen and backend tests share. They reach the app's component through the
 * Robolectric application, sign users up and read database nodes through the app's own classes,
 * and block until the asynchronous answers arrive. signUp and read each subscribe, store the
 * emitted value in a one-slot array, and then pass a condition on that slot to until. until keeps
 * draining the main looper so that answers posted there get delivered. untilShown runs the same
 * loop with a search of the window's view tree for a text.
 */
package com.sylavio.android.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.core.backend.DatabaseRequests;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the core screen tests: the app's component, a user signed up through the app's
 * AuthManager against the Auth stand-in, and the main-thread work those steps wait for.
 */
public final class AppTestSupport {
    /**
     * Counts the emails handed out in this JVM. It is static, so it keeps growing across all tests
     * of one run.
     */
    private static int accounts;

    private AppTestSupport() {
    }

    public static AppComponent component() {
        return SylaVioApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** An email no earlier test of this run has used (the Auth stand-in keeps its accounts). */
    public static String newEmail() {
        // The counter plus nanoTime keeps addresses distinct even when accounts outlive the run.
        // For example, the third call gives a local part of user3 followed by the current
        // nanoTime.
        return "user" + (++accounts) + "." + System.nanoTime() + "@example.com";
    }

    /** Signs a new user up through AuthManager and returns the uid; the user stays signed in. */
    public static String signUp(String name, String email, String password) {
        // Signs out first so that createAccount starts with no current user, whatever the previous
        // test left signed in.
        FirebaseAuth.getInstance().signOut();
        String[] uid = new String[1];
        // A one-element array is used because the lambda may only write to an effectively final
        // local. The slot stays null until the id is emitted.
        component().getPreferences().createAccount(name, email, password).subscribe(id -> uid[0] = id);
        until(() -> uid[0] != null);
        return uid[0];
    }

    /** Reads a node of the database stand-in through the app's DatabaseRequests. */
    public static DataSnapshot read(String path) {
        DataSnapshot[] snapshot = new DataSnapshot[1];
        DatabaseRequests.readOnce(path).subscribe(s -> snapshot[0] = s);
        until(() -> snapshot[0] != null);
        return snapshot[0];
    }

    /** Runs main-thread work (stand-in answers, observeOn(main)) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        until(condition, "the condition holds");
    }

    /** The same, for at most 30 s; a failure names what was awaited. */
    public static void until(BooleanSupplier condition, String what) {
        // The deadline is checked only after a poll fails, so the condition always gets at least
        // one look after idling.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // idle runs every task due now on the main looper. Work that other threads post later
            // is picked up on the next pass, after the 10 ms sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with the awaited description once 30 s have passed without the
            // condition holding.
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the screen shows the text (e.g. a Snackbar's message). */
    public static void untilShown(Activity activity, String text) {
        until(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    /**
     * Depth-first collection of every TextView's text at or below the view. The whole tree is
     * walked again on each poll.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
