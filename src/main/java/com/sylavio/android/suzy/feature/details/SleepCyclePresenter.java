/*
 * Shows one device's wake-up time and hat position on a sleep-cycle screen. attach subscribes to
 * the current record followed by its updates, skips null records, and on the Android main thread
 * formats the wake time and sets the hat flag.
 */
package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

public class SleepCyclePresenter extends SubscriptionPresenter<SleepCyclePresenter.SleepCycleView> {
    public interface SleepCycleView {
        void setWakeTime(String wakeTime);

        void setHatUp(boolean hatUp);
    }

    private final String macAddress;
    private final SuzyManager suzyManager;

    public SleepCyclePresenter(
            String macAddress,
            SuzyManager suzyManager
    ) {
        this.macAddress = macAddress;
        this.suzyManager = suzyManager;
    }

    @Override
    public void attach(SleepCycleView view) {
        super.attach(view);
        // getSuzy is read at attach time; an unknown Suzy shows nothing.
        addResumeSubscription(
                suzyManager.observeSuzyById(macAddress)
                        .startWith(suzyManager.findSuzy(macAddress))
                        .filter(suzy -> suzy != null)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(suzy -> {
                            // Both view fields are redrawn from the same record on each emission.
                            view.setWakeTime(formatWakeTime(suzy.getWakeUpTime()));
                            view.setHatUp(suzy.isHatUp());
                        })
        );
    }

    /**
     * The Suzy record keeps the wake-up time as minutes after midnight; shown as e.g. "7:30am".
     */
    static String formatWakeTime(int minutesAfterMidnight) {
        // Example: 1170 minutes gives hour 19, minute 30 and hour12 7, so "7:30pm"; 0 gives
        // "12:00am". The % 24 wraps 1500 minutes (hour 25) to hour 1, giving "1:00am".
        final int hour = minutesAfterMidnight / 60 % 24;
        final int minute = minutesAfterMidnight % 60;
        // Noon and midnight map to 12, not 0.
        final int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        // Locale.US keeps the digits and format the same on every device locale.
        return String.format(java.util.Locale.US, "%d:%02d%s", hour12, minute, hour < 12 ? "am" : "pm");
    }
}
