/*
 * Runs a firmware update from the offer on the details screen to the end of the transfer. setUp
 * writes a 70,000-byte image into a temporary folder that the firebase.storage.dir property points
 * at. openUpdate writes that version's database record and connects a device on 1.0.6. It then
 * accepts the details screen's dialog, opens the FirmwareActivity it started and presses start.
 * One test supplies the real MD5 and expects the device and cloud to reach 1.0.7. The other
 * supplies a wrong digest and expects the error view with the device unchanged.
 */
package com.sylavio.android.suzy.feature.firmware;

import static com.sylavio.android.suzy.feature.SuzyScreensHost.db;
import static com.sylavio.android.suzy.feature.SuzyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.sylavio.android.R;
import com.sylavio.android.core.AppTestSupport;
import com.sylavio.android.suzy.feature.SuzyScreensHost;
import com.sylavio.android.suzy.feature.details.SuzyDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The update the details screen's dialog opens: a firmware file made for the run lies in the
 * Storage stand-in's folder, its record (MD5, size) in the database stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareActivityTest {
    /**
     * A new folder per test, deleted afterwards by the rule.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    private SuzyScreensHost host;
    private File firmware;

    @Before
    public void setUp() throws Exception {
        // Must be set before any download reads it; the file path below matches the record's
        // download-url "firmware/suzy-1.0.7.bin" relative to this root.
        System.setProperty("firebase.storage.dir", storage.getRoot().getAbsolutePath());
        firmware = new File(storage.newFolder("firmware"), "suzy-1.0.7.bin");
        byte[] image = new byte[70_000];
        // A fixed pattern so the digest is repeatable; for example i = 9 gives 279, which becomes
        // 23 in a byte.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 31);
        Files.write(firmware.toPath(), image);
    }

    @After
    public void tearDown() {
        if (host != null) host.stop();
        // The version record is removed so a later test's details screen does not offer this
        // update.
        db().child("firmware/suzy-snooze/versions/1-0-7").removeValue();
    }

    private FirmwareActivity openUpdate(String mac, String md5) {
        Map<String, Object> record = new HashMap<>();
        record.put("download-url", "firmware/suzy-1.0.7.bin");
        record.put("md5", md5);
        // The length is taken from the written file, so it is 70000, and it is stored as an int.
        record.put("filesize", (int) firmware.length());
        record.put("required-firmware", "1.0.0");
        record.put("required-android", "2.0.0");
        db().child("firmware/suzy-snooze/versions/1-0-7").setValue(record);
        // Written after the version record, so the details screen finds the update when it opens;
        // the hat is left up (false).
        host = new SuzyScreensHost(mac, "1.0.6", false, new HashMap<>());

        // as the user does: the details screen offers the update, OK opens the firmware screen
        Intent details = SuzyDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), mac);
        SuzyDetailsActivity detailsScreen = Robolectric.buildActivity(SuzyDetailsActivity.class, details).setup().get();
        // The dialog appears only after the details screen has checked for an update.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the update dialog shows");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SuzyScreensHost.idle();
        // The details screen starts FirmwareActivity itself; its intent is taken from the shadow
        // and started by hand, since Robolectric does not launch it.
        Intent intent = shadowOf(detailsScreen).getNextStartedActivity();
        FirmwareActivity update = Robolectric.buildActivity(FirmwareActivity.class, intent).setup().get();
        update.startButton.performClick();
        return update;
    }

    @Test
    public void startDownloadsTransfersAndAppliesTheUpdate() throws Exception {
        // md5Of computes the real digest, so the check passes and the transfer goes ahead.
        FirmwareActivity update = openUpdate("a4cf12b3c641", md5Of(firmware));

        until(() -> "1.0.7".equals(host.device.getFirmware()), "the stand-in runs the new firmware");
        until(() -> "1.0.7".equals(cloudFirmwareVersion(host.mac)), "the cloud record holds the new version");
        // Checked last: the screen closes only after the device comes back on the new version.
        until(update::isFinishing, "the screen closes once the Suzy is back");
    }

    @Test
    public void aFileWhoseMd5DoesNotMatchStopsWithTheErrorScreen() {
        // A fixed hex string in place of the file's computed digest.
        FirmwareActivity update = openUpdate("a4cf12b3c642", "0123456789abcdef0123456789abcdef");

        until(() -> update.doubleButtonViewGroup.getVisibility() == View.VISIBLE, "the error screen shows");
        assertEquals(update.getString(R.string.suzy_firmware_error_general), update.progressInfoView.getText().toString());
        // The device stays on 1.0.6 and the screen stays open, showing the two-button error group.
        assertEquals("1.0.6", host.device.getFirmware());
        assertTrue(!update.isFinishing());
    }

    private static String cloudFirmwareVersion(String mac) {
        // Reads the firmware-version field of the Suzy's own record, which the app updates once
        // the transfer is done.
        return (String) AppTestSupport.read("suzy-snoozes/" + mac + "/firmware-version").getValue();
    }

    private static String md5Of(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            // With "%02x", a byte is printed as two lower-case hex digits without sign, so -16
            // becomes "f0"; 16 digest bytes give 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
