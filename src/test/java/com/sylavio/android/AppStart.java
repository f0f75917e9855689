package com.sylavio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylavio.android.core.AppTestSupport;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.Colour;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.stubs.sammy.SammyPeripheral;
import com.sylavio.android.stubs.suzy.SuzyDevice;
import com.sylavio.android.suzy.feature.SuzyScreensHost;
import com.sylavio.android.suzy.feature.setup.SuzySetupActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app in its host, Robolectric, as a user opens it: the MAIN/LAUNCHER activity of the
 * manifest, then every activity the app starts, with their results handed back to the activity
 * that asked. It prints the visible text of each screen it reaches (each TextView's text, or its
 * hint, with its id name) and saves a PNG of it. It is not a test: its name matches no surefire
 * include, so `mvn test` skips it.
 *
 * <pre>
 * mvn -B -q test -Dtest=AppStart [-Dsteps="STEP;STEP;..."] [-Dbluetooth=off] [-Dout=DIR]
 * </pre>
 *
 * -Dsteps: the user's taps and typing, in order, separated by ';'. After the start and after each
 * step the current screen is printed and saved.
 * <ul>
 * <li>tap:ID - taps the view with id name ID (the app's or the platform's, e.g. button1 of a
 * dialog), scrolled on screen: a text with a link taps its link; a toolbar
 * action is found by its menu item id (e.g. tap:action_submit).</li>
 * <li>type:ID=TEXT - types TEXT into the text field ID (its old text is replaced).</li>
 * <li>done:ID - presses the keyboard's Done key in the text field ID.</li>
 * <li>drawer - opens the screen's side drawer (as a swipe from the left edge does).</li>
 * <li>back - presses Back.</li>
 * <li>wait:SECONDS - the user waits, e.g. for a search to end.</li>
 * <li>swipe - swipes to the next page of the visible pager (swipe:back to the one before).</li>
 * <li>tapText:TEXT - taps the visible text TEXT (e.g. a list row).</li>
 * <li>scroll:ID - scrolls until ID shows. drag:ID=DY - drags the view DY dp down (negative: up).</li>
 * <li>slide:ID=VALUE - slides the seek bar in ID to VALUE. time:ID=HH:MM - spins the time picker.</li>
 * <li>open:CLASS - a developer starts that screen now (with the -Dextra extras).</li>
 * <li>sammy:ADDRESS=motion|battery:N|away|near - the user moves the Sammy, its battery runs down,
 * it goes out of range or comes back.</li>
 * <li>suzy:MAC=hat:up|hat:down|soothing:on|soothing:off|off|on - the user's hand on the Suzy.</li>
 * </ul>
 * -Dbluetooth=off: the phone's Bluetooth is off (default: on).
 * -Dactivity=CLASS [-Dextra=KEY=VALUE,...]: starts that activity (with those string extras) instead
 * of the launcher, as a developer does, e.g. the debug menu.
 * The user and the stand-ins of the user's devices: see startDevices().
 * -Dout: the folder for the PNGs (default target/screens): NN-ScreenName.png.
 *
 * Example: sign up from the Welcome screen
 * <pre>
 * mvn -B -q test -Dtest=AppStart -Dsteps="tap:button_welcome_signUp;type:editText_signUp_name=Ann;
 *     type:editText_signUp_email=ann@example.com;type:editText_signUp_password=secret1;tap:action_submit"
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** One activity of the host's back stack, and the request code its starter waits for. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final int requestCode;
        boolean resumed;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }

        void pause() {
            if (resumed) {
                controller.pause();
                resumed = false;
            }
        }

        void stop() {
            pause();
            if (!stopped) {
                controller.stop();
                stopped = true;
            }
        }

        void resume() {
            if (stopped) {
                controller.restart();
                stopped = false;
            }
            if (!resumed) {
                controller.resume();
                resumed = true;
            }
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The activity last opened; its shadow reads what the app asked the host to start. */
    private Activity last;
    private Bitmap frame;
    private File out;
    private int shots;

    @Test
    public void start() throws Exception {
        out = new File(System.getProperty("out", "target/screens"));
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        if (!"off".equals(System.getProperty("bluetooth"))) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        startDevices();

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setComponent(new ComponentName(app, launcher.activityInfo.name));
        if (!System.getProperty("activity", "").isEmpty()) {
            // a developer's start of one screen, e.g. the debug menu
            main = new Intent().setComponent(new ComponentName(app, System.getProperty("activity")));
            for (String extra : list("extra")) {
                main.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        open(main, null, -1);
        settle();
        show("start");

        String steps = System.getProperty("steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            step = step.trim();
            if (stack.isEmpty()) {
                System.out.println("The app has closed; left: " + step);
                break;
            }
            perform(step);
            settle();
            show(step);
        }
        System.out.println(shots + " screens saved in " + out.getPath());
    }

    /**
     * Brings up, before the app starts, the user and the stand-ins of the user's devices, each read
     * from its own -D property (lists are separated by ','):
     * -Duser=EMAIL/PASSWORD[/NAME]: a user who signed up before and is signed in on this phone;
     * -Dsammies=ADDRESS[/COLOUR]: the user's Sammies, stored on the phone, their peripherals in range;
     * -Dnew.sammy=ADDRESS[/COLOUR]: a Sammy in range that the user has not added yet;
     * -Dsuzies=MAC[/FIRMWARE]: the user's Suzies, in the user's cloud list and on the network;
     * -Dnew.suzy=MAC/SSID/PASSWORD: a Suzy fresh from the box for the setup wizard, and the Wi-Fi
     * network (with its password) that it may join. COLOUR: red, green, yellow, orange, pink, blue.
 * -Dfirmware=VERSION[/badmd5]: a newer Suzy firmware published in the cloud (see publishFirmware).
     * The phone's Bluetooth, location and Wi-Fi are on (bar -Dbluetooth=off) and location granted.
     */
    private static void startDevices() throws Exception {
        if (!"off".equals(System.getProperty("bluetooth"))) {
            SuzySetupActivityTest.radiosOn();
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        String uid = null;
        String[] user = System.getProperty("user", "").split("/");
        if (user.length >= 2) {
            uid = AppTestSupport.signUp(user.length > 2 ? user[2] : "Ann", user[0], user[1]);
        }
        for (String sammy : list("sammies")) {
            Colour colour = startSammy(sammy);
            Device device = new Device(sammy.split("/")[0], colour.name().charAt(0) + colour.name().substring(1).toLowerCase(), colour);
            device.setWalkthroughState(2); // its setup and walkthrough done, as the app leaves a set-up Sammy
            DeviceDao.save(device);
        }
        for (String sammy : list("new.sammy")) {
            startSammy(sammy);
        }
        for (String suzy : list("suzies")) {
            String[] parts = suzy.split("/");
            String firmware = parts.length > 1 ? parts[1] : "1.0.6";
            SuzyDevice device = SuzyDevice.start(parts[0], firmware);
            if (uid != null) {
                // the record as the app saved it when it last read the Suzy
                Map<String, Object> record = new HashMap<>();
                record.put("wake-up-time", device.getWakeUpTime());
                record.put("volume", device.getVolume());
                record.put("brightness", device.getBrightness());
                SuzyScreensHost.addToAccount(uid, parts[0], firmware, false, record);
            }
        }
        for (String suzy : list("new.suzy")) {
            String[] parts = suzy.split("/");
            SuzyDevice.startForSetup(parts[0], "1.0.6", parts[1], parts[2]);
        }
        if (list("suzies").length + list("new.suzy").length > 0) {
            // the cloud's configuration: where Suzies send their events
            SuzyScreensHost.db().child("configuration/event-api").setValue(System.getProperty("event.api", "https://events.example.com/suzy"));
        }
        for (String firmware : list("firmware")) {
            publishFirmware(firmware);
        }
    }

    /**
     * -Dfirmware=VERSION[/badmd5]: a newer Suzy firmware in the cloud: its file in the storage
     * stand-in's folder and its record under firmware/suzy-snooze/versions (badmd5: a record whose
     * MD5 does not match the file).
     */
    private static void publishFirmware(String spec) throws Exception {
        String version = spec.split("/")[0];
        File storage = Files.createTempDirectory("firmware").toFile();
        System.setProperty("firebase.storage.dir", storage.getAbsolutePath());
        File file = new File(new File(storage, "firmware"), "suzy-" + version + ".bin");
        file.getParentFile().mkdirs();
        byte[] image = new byte[70_000];
        new java.util.Random(version.hashCode()).nextBytes(image);
        Files.write(file.toPath(), image);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(image)) {
            md5.append(String.format("%02x", b));
        }
        Map<String, Object> record = new HashMap<>();
        record.put("download-url", "firmware/" + file.getName());
        record.put("md5", spec.endsWith("/badmd5") ? md5.reverse().toString() : md5.toString());
        record.put("filesize", image.length);
        record.put("required-firmware", "1.0.0");
        record.put("required-android", "2.0.0");
        SuzyScreensHost.db().child("firmware/suzy-snooze/versions/" + version.replace('.', '-')).setValue(record);
    }

    /** What the user would see on the devices themselves, and in the phone's notifications. */
    private static void printDevices() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("  (notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + ")");
        }
        for (SammyPeripheral sammy : SammyPeripheral.all()) {
            System.out.println("  (Sammy " + sammy.getAddress() + ": " + (sammy.isConnected() ? "connected" : "not connected")
                    + (sammy.isArmed() ? ", armed" : ", disarmed") + ", volume " + sammy.getVolume()
                    + ", sensitivity " + sammy.getSensitivity()[0] + ", beeps " + sammy.getBeeps() + ", battery " + sammy.getBattery() + "%)");
        }
        List<String> macs = new ArrayList<>();
        for (String suzy : list("suzies")) macs.add(suzy.split("/")[0]);
        for (String suzy : list("new.suzy")) macs.add(suzy.split("/")[0]);
        for (String mac : macs) {
            SuzyDevice suzy = SuzyDevice.get(mac);
            System.out.println("  (Suzy " + mac + ": " + (!suzy.isOn() ? "off" : suzy.isLinkedOverTls() ? "linked over TLS" : suzy.isLinked() ? "linked" : "not linked")
                    + ", \"" + suzy.getName() + "\", hat " + (suzy.getHatState() == SuzyDevice.HAT_DOWN ? "down" : suzy.getHatState() == SuzyDevice.HAT_UP ? "up" : "moving")
                    + (suzy.isSoothing() ? ", soothing" : "") + ", streams " + suzy.getStreamCount() + ", volume " + suzy.getVolume()
                    + ", wake-up " + suzy.getWakeUpTime() + ", firmware " + suzy.getFirmware() + ")");
        }
    }

    private static Colour startSammy(String spec) {
        String[] parts = spec.split("/");
        Colour colour = Colour.valueOf((parts.length > 1 ? parts[1] : "red").toUpperCase());
        SammyPeripheral.start(parts[0], colour.ordinal());
        return colour;
    }

    private static String[] list(String property) {
        String value = System.getProperty(property, "").trim();
        return value.isEmpty() ? new String[0] : value.split(",");
    }

    private void perform(String step) throws InterruptedException {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length() + (step.contains(":") ? 1 : 0));
        Activity activity = top().activity();
        switch (verb) {
            case "wait": {
                // the user waits that many seconds (e.g. for a search) while the app runs
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(arg) * 1000);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                    Thread.sleep(25);
                }
                return;
            }
            case "swipe":
                // a swipe to the next page (swipe:back to the one before) of the visible pager
                for (View root : roots()) {
                    for (View view : all(root)) {
                        if (view instanceof ViewPager && view.isShown()) {
                            ViewPager pager = (ViewPager) view;
                            pager.setCurrentItem(pager.getCurrentItem() + ("back".equals(arg) ? -1 : 1), true);
                            return;
                        }
                    }
                }
                throw new IllegalStateException("No page to swipe on this screen");
            case "back":
                activity.onBackPressed();
                return;
            case "open": {
                // a developer starts this screen now, with the -Dextra extras
                Intent intent = new Intent().setComponent(new ComponentName(activity, arg));
                for (String extra : list("extra")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
                open(intent, top(), -1);
                return;
            }
            case "sammy": {
                // the user does something to the Sammy: motion, battery:N, away, near
                SammyPeripheral sammy = SammyPeripheral.find(arg.substring(0, arg.indexOf('=')));
                String what = arg.substring(arg.indexOf('=') + 1);
                if (what.equals("motion")) {
                    sammy.motion();
                } else if (what.startsWith("battery:")) {
                    sammy.setBattery(Integer.parseInt(what.substring(8)));
                } else {
                    sammy.setInRange(what.equals("near"));
                }
                return;
            }
            case "suzy": {
                // the user does something to the Suzy: hat:up, hat:down, soothing:on, soothing:off, off, on
                String mac = arg.substring(0, arg.indexOf('='));
                String what = arg.substring(arg.indexOf('=') + 1);
                SuzyDevice suzy = SuzyDevice.get(mac);
                if (what.startsWith("hat:")) {
                    suzy.setHat(what.endsWith("down") ? SuzyDevice.HAT_DOWN : SuzyDevice.HAT_UP);
                } else if (what.startsWith("soothing:")) {
                    suzy.setSoothing(what.endsWith("on"));
                } else if (what.equals("off")) {
                    SuzyDevice.stop();
                } else {
                    SuzyDevice.start(mac, suzy.getFirmware());
                }
                return;
            }
            case "tapText":
                tap(withText(arg));
                return;
            case "scroll":
                onScreen(required(arg));
                return;
            case "drag": {
                // a finger drags the view by DY dp (negative: up)
                View view = onScreen(required(arg.substring(0, arg.indexOf('='))));
                float dy = Float.parseFloat(arg.substring(arg.indexOf('=') + 1)) * view.getResources().getDisplayMetrics().density;
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f;
                float y = at[1] + view.getHeight() / 2f;
                touch(view, MotionEvent.ACTION_DOWN, x, y);
                for (int i = 1; i <= 10; i++) {
                    touch(view, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
                }
                touch(view, MotionEvent.ACTION_UP, x, y + dy);
                return;
            }
            case "slide": {
                // a finger slides the seek bar's thumb to VALUE
                String id = arg.substring(0, arg.indexOf('='));
                SeekBar bar = null;
                for (View view : all(onScreen(required(id)))) {
                    bar = view instanceof SeekBar ? (SeekBar) view : bar;
                }
                int value = Integer.parseInt(arg.substring(id.length() + 1));
                int[] at = new int[2];
                bar.getLocationInWindow(at);
                float x = at[0] + bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
                float y = at[1] + bar.getHeight() / 2f;
                touch(bar, MotionEvent.ACTION_DOWN, x, y);
                touch(bar, MotionEvent.ACTION_MOVE, x + 40, y);
                touch(bar, MotionEvent.ACTION_MOVE, x, y);
                touch(bar, MotionEvent.ACTION_UP, x, y);
                return;
            }
            case "time": {
                // the user spins the time picker to HH:MM
                String id = arg.substring(0, arg.indexOf('='));
                String[] time = arg.substring(id.length() + 1).split(":");
                TimePicker picker = (TimePicker) required(id);
                picker.setHour(Integer.parseInt(time[0]));
                picker.setMinute(Integer.parseInt(time[1]));
                return;
            }
            case "drawer":
                for (View view : all(activity.getWindow().getDecorView())) {
                    if (view instanceof DrawerLayout) {
                        ((DrawerLayout) view).openDrawer(GravityCompat.START);
                        return;
                    }
                }
                throw new IllegalStateException("No drawer on this screen");
            case "type": {
                String id = arg.substring(0, arg.indexOf('='));
                ((TextView) required(id)).setText(arg.substring(id.length() + 1));
                return;
            }
            case "done":
                ((TextView) required(arg)).onEditorAction(EditorInfo.IME_ACTION_DONE);
                return;
            case "tap":
                tap(arg);
                return;
            default:
                throw new IllegalArgumentException("Unknown step: " + step);
        }
    }

    private void tap(String idName) {
        int id = idOf(idName);
        View view = find(id);
        if (view != null) {
            tap(view);
            return;
        }
        // an item of the toolbar's overflow menu, as picked from the opened menu
        for (View root : roots()) {
            for (View toolbar : all(root)) {
                MenuItem item = toolbar instanceof Toolbar ? ((Toolbar) toolbar).getMenu().findItem(id) : null;
                if (item != null && item.isVisible() && item.isEnabled()) {
                    top().activity().onOptionsItemSelected(item);
                    return;
                }
            }
        }
        throw new IllegalStateException("No visible view " + idName + " on this screen");
    }

    private void tap(View view) {
        onScreen(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        ClickableSpan[] links = text instanceof Spanned
                ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
        if (links.length > 0) {
            links[0].onClick(view);
        } else {
            // as a touch does: a view that takes no clicks hands the tap to a child that fills
            // it and takes them, else to its parent
            for (View child : all(view)) {
                if (!view.isClickable() && child.isClickable() && child.getWidth() == view.getWidth()) {
                    view = child;
                }
            }
            while (!view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof AdapterView) {
                    // a row of a list
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                view = (View) view.getParent();
            }
            view.performClick();
        }
    }

    /**
     * Runs the main thread's work (the app's callbacks, the stand-ins' answers, animations) for
     * about a second of app time and plays the host's part after it: starts what the app asked to
     * start and hands finished activities' results back.
     */
    private void settle() throws InterruptedException {
        // Ends after 40 quiet rounds in a row (no screen opened or closed), or after 400 rounds.
        for (int quiet = 0, round = 0; quiet < 40 && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            drawFrame();
            Thread.sleep(10);
            boolean changed = startRequested() | closeFinished();
            quiet = changed ? 0 : quiet + 1;
        }
    }

    /**
     * Draws the screen as the display would each frame; views that animate while drawn (a drawer
     * sliding in or out, a scroller) move on only then.
     */
    private void drawFrame() {
        for (View root : roots()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    private boolean startRequested() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while (last != null && (next = shadowOf(last).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            ComponentName target = intent.getComponent();
            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
                // the system asks the user, who turns Bluetooth on
                BluetoothAdapter.getDefaultAdapter().enable();
                System.out.println("-> the system turns Bluetooth on");
                shadowOf(last).receiveResult(intent, Activity.RESULT_OK, null);
                changed = true;
            } else if (Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(intent.getAction())) {
                // the system asks the user, who lets the app ignore battery optimisations
                Application app = RuntimeEnvironment.getApplication();
                shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
                System.out.println("-> the system lets the app ignore battery optimisations");
                top().pause();
                top().resume();
                changed = true;
            } else if (target == null || !target.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("-> outside the app: " + intent);
            } else {
                open(intent, stack.isEmpty() ? null : top(), next.requestCode);
                changed = true;
            }
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Screen caller, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (caller != null) {
                caller.pause();
            }
            Screen screen = new Screen(Robolectric.buildActivity(cls, intent), caller, requestCode);
            stack.add(screen);
            screen.controller.setup();
            screen.resumed = true;
            last = screen.activity();
            if (caller != null) {
                caller.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean closeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.activity().isFinishing()) {
                continue;
            }
            stack.remove(i);
            changed = true;
            boolean wasTop = i == stack.size();
            screen.pause();
            Screen back = wasTop && !stack.isEmpty() ? top() : null;
            if (back != null && back.stopped) {
                back.controller.restart();
                back.stopped = false;
            }
            if (screen.requestCode >= 0 && screen.caller != null && stack.contains(screen.caller)) {
                ShadowActivity finished = shadowOf(screen.activity());
                shadowOf(screen.caller.activity()).callOnActivityResult(
                        screen.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            if (back != null && !back.activity().isFinishing()) {
                back.resume();
            }
            screen.stop();
            screen.controller.destroy();
        }
        return changed;
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // a dialog left showing by a screen that has closed went with that screen's windows
        if (dialog != null && dialog.isShowing() && !stack.isEmpty() && ownerOf(dialog) == top().activity()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (!stack.isEmpty()) {
            roots.add(top().activity().getWindow().getDecorView());
        }
        return roots;
    }

    private static Context ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static int idOf(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            // the platform's own views, e.g. a dialog's button1
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("No id named " + name);
        }
        return id;
    }

    private View required(String idName) {
        View view = find(idOf(idName));
        if (view == null) {
            throw new IllegalStateException("No visible view " + idName + " on this screen");
        }
        return view;
    }

    private View withText(String text) {
        for (View root : roots().subList(0, 1)) {
            for (View view : all(root)) {
                if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
                    return view;
                }
            }
        }
        throw new IllegalStateException("No visible text \"" + text + "\" on this screen");
    }

    /** Scrolls the screen, as the user does, until the view shows. */
    private static View onScreen(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** In the top window only: a showing dialog takes every touch. */
    private View find(int id) {
        return roots().isEmpty() ? null : find(roots().get(0), id);
    }

    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<View> all(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** Prints the current screen's visible text and saves its PNG. */
    private void show(String after) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("\n== after " + after + ": the app has closed ==");
            return;
        }
        Activity activity = top().activity();
        String name = activity.getClass().getSimpleName();
        System.out.println("\n== " + name + " (after " + after + ") ==");
        for (View root : roots()) {
            printText(root);
            printDevices();
            save(root, String.format("%02d-%s%s.png", ++shots, name, root == activity.getWindow().getDecorView() ? "" : "-dialog"));
        }
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            String kind = "";
            if (shown.length() == 0 && text.getHint() != null) {
                shown = text.getHint();
                kind = " (hint)";
            } else if ((text.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0
                    && (text.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
                shown = new String(new char[shown.length()]).replace('\0', '*');
            }
            if (shown.length() > 0) {
                System.out.println("  [" + idName(view) + "]" + kind + " " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }

    private void save(View root, String fileName) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            DisplayMetrics metrics = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, fileName);
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + file.getPath());
    }
}
