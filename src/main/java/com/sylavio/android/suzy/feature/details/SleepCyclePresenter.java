package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

/**
 * Shows the Suzy's hat state on the sleep-cycle screen.
 */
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
    public void attachView(SleepCycleView view) {
        // getSuzy is read at attach time without a null check, so the Suzy must already be known.
        addResumeSubscription(
                suzyManager.observeSuzy(macAddress)
                        .startWith(suzyManager.getSuzy(macAddress))
                        .subscribe(suzy -> {
                            view.setWakeTime("7:30am");
                            view.setHatUp(suzy.isHatUp());
                        })
        );
    }
}
