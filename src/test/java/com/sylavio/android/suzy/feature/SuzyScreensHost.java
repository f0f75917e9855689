/*
 * Builds the state the Suzy screens expect before a test opens one. The constructor signs up a
 * user and writes one Suzy record under both cloud paths with addToAccount. It then starts the
 * SuzyDevice, brings an Activity to the foreground and blocks until the app holds a connected Suzy
 * linked over TLS. The AppComponent is shared with the app, and suzy() reads its list afresh on
 * each call. Tests build one host per test and must call stop() in teardown so the next test
 * begins signed out with no device running.
 */
package com.sylavio.android.suzy.feature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.AppTestSupport;
import com.sylavio.android.stubs.suzy.SuzyDevice;
import com.sylavio.android.suzy.cloudsync.Suzy;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the Suzy screens need before they open, brought up as the app does it: a user signs up,
 * the account holds one Suzy record (users/<uid>/suzy-snoozes/<mac>, suzy-snoozes/<mac>), an app
 * screen is in the foreground so SuzyManager loads the record, and the stand-in Suzy on loopback
 * is found and connected.
 */
public final class SuzyScreensHost {
    /**
     * The app's own component; tests reach SuzyManager state and preferences through it.
     */
    public final AppComponent component;
    public final SuzyDevice device;
    public final String mac;
    /**
     * Kept so stop() can finish it; while it lives the app counts as foregrounded.
     */
    private final Activity foreground;

    /**
     * Each step depends on the one before: sign-up gives the uid the record is filed under, and
     * the record exists before the foreground Activity is built. The constructor returns only
     * after the connection condition holds, so callers may open screens at once.
     */
    public SuzyScreensHost(String mac, String firmware, boolean hatDown, Map<String, Object> record) {
        this.mac = mac;
        component = AppTestSupport.component();
        component.getFirmwareState(); // SuzyManager: follows sign-in and foreground from here on
        String uid = AppTestSupport.signUp("Ann", AppTestSupport.newEmail(), "secret1");

        // Written before the device starts and before the foreground, so the record is already in
        // place when the app looks for it.
        addToAccount(uid, mac, firmware, hatDown, record);

        // The device's hat is set to match the record's hat-down flag, so device and cloud agree
        // from the start.
        device = SuzyDevice.start(mac, firmware);
        device.setHat(hatDown ? SuzyDevice.HAT_DOWN : SuzyDevice.HAT_UP);
        foreground = Robolectric.buildActivity(Activity.class).setup().get();
        // firmware from 0.9.5 on: the app hands the device a TLS key, then reconnects over TLS
        until(() -> suzy() != null && suzy().isConnected() && device.isLinkedOverTls(), "the app connects to the stand-in Suzy");
    }

    /** The Suzy's cloud record, as setup leaves it, and its link in the user's list. */
    public static void addToAccount(String uid, String mac, String firmware, boolean hatDown, Map<String, Object> record) {
        // Defaults a freshly set-up Suzy carries; "name" is "Nursery", which the lost-contact
        // dialog text later shows.
        Map<String, Object> suzy = new HashMap<>();
        suzy.put("serial-number", 1);
        suzy.put("device-color", 0);
        suzy.put("volume", 50);
        suzy.put("brightness", 40);
        suzy.put("hat-down", hatDown);
        suzy.put("soothing", false);
        suzy.put("firmware-version", firmware);
        suzy.put("name", "Nursery");
        // These five text fields are written as empty strings so each key is present in the
        // record.
        for (String text : new String[]{"host-name", "hardware-version", "bluetooth-version", "encryption-key", "communication-certificate"}) {
            suzy.put(text, "");
        }
        // Applied after the defaults so the caller's entries win or add keys, e.g.
        // {"wake-up-time": 405} adds a wake time of 6:45.
        suzy.putAll(record);
        // updateChildren merges into suzy-snoozes/<mac> rather than replacing it, and the user's
        // list entry is the boolean true keyed by mac.
        db().child("suzy-snoozes/" + mac).updateChildren(suzy);
        db().child("users/" + uid + "/suzy-snoozes/" + mac).setValue(true);
    }

    /**
     * Root of the default FirebaseDatabase instance; callers build paths from it with child().
     */
    public static com.google.firebase.database.DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Looked up by mac on every call, so it is null until the app finds the Suzy and null again
     * once it is removed from the account.
     */
    public Suzy suzy() {
        return component.getFirmwareState().findSuzy(mac);
    }

    /** Runs main-thread work (stand-in answers, observeOn(main)) until the condition holds. */
    public static void until(BooleanSupplier condition, String what) {
        // Hands straight to AppTestSupport.until, which takes both the condition and the
        // description.
        AppTestSupport.until(condition, what);
    }

    /**
     * Runs only main-thread tasks already due; unlike idleFor it does not move the looper clock
     * forward.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches the stand-in off and signs out, so the next test starts from nothing. */
    public void stop() {
        // The device goes first, then the foreground, then the sign-out; the final idle runs the
        // main-thread work those steps queue before the next test.
        SuzyDevice.stop();
        foreground.finish();
        component.getPreferences().signOut();
        idle();
    }
}
