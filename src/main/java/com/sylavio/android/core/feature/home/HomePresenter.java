/*
 * Drives the home screen, which lists Sammy devices and Suzies and sends clicks to setup or detail
 * screens. attach subscribes to device and Suzy change streams and to the view's click and
 * added-address streams, and each change rebuilds the full list through buildItems. resume shows
 * the welcome screen to a user who is not signed in, and otherwise pushes a fresh list. All
 * subscriptions go through addResumeSubscription from SubscriptionPresenter.
 */
package com.sylavio.android.core.feature.home;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.stubs.NoOpHolder;
import com.sylavio.android.core.stubs.NoOpMarker;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;

public class HomePresenter extends SubscriptionPresenter<HomePresenter.HomeView> {

    private final AuthManager authManager;

    private final DeviceManager deviceManager;

    private final SuzyManager suzyManager;

    private final Scheduler scheduler;

    public interface HomeView {

        void showWelcome();

        void openSuzySetup();

        void showItems(List<Object> items);

        void openWalkthrough(String address);

        void openSammyDetails(String macAddress);

        Observable<Object> deviceClicks();

        Observable<Void> addSammyClicks();

        Observable<Void> addSuzyClicks();

        Observable<String> addedSammyAddresses();

        void openSuzyDetails(String macAddress);

        void openSammySetup();
    }

    public HomePresenter(AuthManager authManager, DeviceManager deviceManager, SuzyManager suzyManager, Scheduler scheduler) {
        this.authManager = authManager;
        this.deviceManager = deviceManager;
        this.suzyManager = suzyManager;
        this.scheduler = scheduler;
    }

    @Override
    public void attach(final HomeView view) {
        super.attach(view);

        // Any of the three DeviceManager events triggers a rebuild. The event value is ignored,
        // and the whole list is read again on the given scheduler.
        addResumeSubscription(Observable.merge(deviceManager.observeUpdated(), deviceManager.observeUpdates(),
                deviceManager.observeArmedStateChanged())
                .observeOn(scheduler)
                .subscribe(updated -> view.showItems(buildItems()),
                        throwable -> timber.log.Timber.e(throwable, "Error updating devices after Sammy change"))
        );

        // Each added Sammy's address opens its walkthrough through view.openWalkthrough, which
        // ErrorMessageConsumer calls after casting to String.
        addResumeSubscription(
                view.addedSammyAddresses()
                        .observeOn(scheduler)
                        .subscribe(ErrorMessageConsumer.create(view), throwable -> timber.log.Timber.e(throwable, "Error going to tutorial after Sammy added"))
        );

        // Neither add-button stream is moved to another scheduler, so these handlers run on
        // whatever thread emits the click.
        addResumeSubscription(
                view.addSammyClicks()
                        .subscribe(event -> view.openSammySetup())
        );

        addResumeSubscription(
                view.addSuzyClicks()
                        .subscribe(event -> view.openSuzySetup())
        );

        // Routes a click by the item's runtime type. A placeholder opens setup, a real item opens
        // details. A Device that is not connected does nothing, and any other type is ignored.
        addResumeSubscription(
                view.deviceClicks()
                        .subscribe(device -> {

                            if (device instanceof NoOpMarker) {
                                view.openSammySetup();
                            } else if (device instanceof Device) {
                                if (((Device) device).isConnected()) {
                                    view.openSammyDetails(((Device) device).getAddress());
                                }
                            } else if (device instanceof NoOpHolder) {
                                view.openSuzySetup();
                            } else if (device instanceof Suzy) {
                                view.openSuzyDetails(((Suzy) device).getMacAddress());
                            }
                        }, throwable -> timber.log.Timber.e(throwable, "Error handling device click")));

        // Each emitted Suzy list is discarded, and buildItems reads suzyManager.getSuzies() again
        // instead.
        addResumeSubscription(suzyManager.observeSuzies().observeOn(scheduler)
                .subscribe(suzies -> view.showItems(buildItems()),
                        throwable -> timber.log.Timber.e(throwable, "Error showing suzies changed")));
    }

    /**
     * A signed-out user gets only the welcome view. The early return skips building the list.
     */
    @Override
    public void resume(HomeView view) {
        super.resume(view);

        if (!authManager.isSignedIn()) {

            view.showWelcome();
            return;
        }

        view.showItems(buildItems());
    }

    // Placeholder items stand in for an empty Sammy or Suzy list.
    private List<Object> buildItems() {
        // Device entries always come before Suzy entries. For example, no devices and Suzies s1
        // and s2 give [NoOpMarker, s1, s2], and no entries of either kind give [NoOpMarker,
        // NoOpHolder].
        List<Object> items = new ArrayList<>();

        List<Device> connectedDevices = deviceManager.getDevices();
        if (connectedDevices.isEmpty()) {
            items.add(new NoOpMarker());
        } else {
            items.addAll(connectedDevices);
        }

        // getSuzies() is called twice, once to test for emptiness and once to copy, so both calls
        // need to see the same list.
        if (suzyManager.getSuzies().isEmpty()) {
            items.add(new NoOpHolder());
        } else {
            items.addAll(suzyManager.getSuzies());
        }

        return items;
    }
}
