/*
 * Hosts the multi-page device setup flow: a horizontal RecyclerViewPager shows one SetupPage per
 * SetupStep, and the activity serves as SetupPresenter's view. User input and results from the
 * Bluetooth and Wi‑Fi search activities are pushed into Rx subjects that the presenter observes.
 * The presenter drives the UI back through the SetupView callbacks, mostly by swapping steps in
 * the adapter and scrolling to a step. The scroll listener keeps currentPage and scrollState in
 * step with the pager, and the toolbar title, page indicator, menu items and adapter selection are
 * all derived from the page at currentPage. The presenter is attached in onCreate, resumed and
 * paused with the activity, and released in onDestroy.
 */
package com.sylavio.android.suzy.feature.setup;

import static com.sylavio.android.suzy.feature.setup.SetupStep.*;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.ui.KeyboardUtils;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.feature.setup.bluetooth.BluetoothSearchActivity;
import com.sylavio.android.core.widget.ActionAlertDialog;
import com.sylavio.android.core.widget.ProgressView;
import com.sylavio.android.sammy.WebActivity;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSearchActivity;
import com.sylavio.android.suzy.permission.PermissionTracker;
import com.sylavio.android.widget.PageIndicatorView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import rx.Notification;
import rx.Observable;

public class SuzySetupActivity extends BaseActivity implements SetupPresenter.SetupView {

    // Injected
    @Inject PermissionTracker permissionHandler;
    /**
     * Assigned by component.inject in onCreate and null until then.
     */
    @Inject SetupPresenter presenter;

    // Views
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.suzySetup_recyclerViewPager) RecyclerViewPager recyclerViewPager;
    @BindView(R.id.suzySetup_pageIndicatorView) PageIndicatorView pageIndicatorView;
    @BindView(R.id.suzySetup_progressView) ProgressView progressView;

    // Subjects
    private rx.subjects.PublishSubject<String> helpUrlSubject = rx.subjects.PublishSubject.create();
    private rx.subjects.PublishSubject<SetupPage.Action> actionSubject = rx.subjects.PublishSubject.create();
    /**
     * PublishSubjects deliver only to current subscribers, so events sent before the presenter
     * subscribes are lost. Search results are wrapped in Notification so that an error arrives as
     * an ordinary value and never terminates the subject.
     */
    private rx.subjects.PublishSubject<Notification<List<DeviceConnectionRequest>>> bluetoothResultSubject = rx.subjects.PublishSubject.create();
    private rx.subjects.PublishSubject<Notification<WifiScanResponse>> wifiResultSubject = rx.subjects.PublishSubject.create();
    /**
     * Unlike the other subjects, a BehaviorSubject replays the latest step to each new subscriber.
     */
    private rx.subjects.BehaviorSubject<SetupStep> stepSubject = rx.subjects.BehaviorSubject.create();

    // State
    private SetupComponent component;
    private SetupPageAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the page the pager shows, rounded from the scroll offset. It stays -1 until the
     * first onScrolled callback, and currentStep() finds no view for that value.
     */
    private int currentPage = -1;
    /**
     * Last scroll state reported by the pager; toolbar navigation is ignored unless this is idle.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public static Intent newIntent(Context context) {
        return new Intent(context, SuzySetupActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below run in a fixed order. Views are bound before the pager is configured,
        // the component is built before inject, and presenter.attach comes last because presenter
        // is null until inject runs.
        super.onCreate(savedInstanceState);

        // Inflate layout
        setContentView(R.layout.activity_suzy_setup);
        ButterKnife.bind(this);

        // Set up toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar() only returns the toolbar after setSupportActionBar, which is why
        // the toolbar is installed first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);

        // Set up DI
        component = DaggerSetupComponent.builder()
                .appComponent(getAppComponent())
                .build();

        // Configure steps
        List<SetupStep> steps = new ArrayList<>();
        steps.addAll(Arrays.asList(
                CHECK_POWER,
                CHECK_BLUETOOTH,
                CHECK_DISCOVERY,
                EXPLAIN_BLUETOOTH_SEARCH,
                BLUETOOTH_SEARCH_RESULTS,
                CHECK_WIFI,
                EXPLAIN_WIFI_SEARCH,
                WIFI_SEARCH_RESULTS,
                WIFI_PASSWORD));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, a location step is inserted at CHECK_DISCOVERY's index, pushing
            // that step back. With the nine base steps, CHECK_LOCATION lands at index 2 and
            // CHECK_DISCOVERY at 3, giving ten steps in all.
            steps.add(steps.indexOf(CHECK_DISCOVERY), CHECK_LOCATION);
        }

        // Configure RecyclerView
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // On the next frame: the adapter must not change while the pager is laying out.
                recyclerViewPager.postOnAnimation(SuzySetupActivity.this::refreshPageActions);
            }
        };
        recyclerViewPager.setItemAnimator(null);
        recyclerViewPager.setLayoutManager(layoutManager);
        recyclerViewPager.setHasFixedSize(true);
        adapter = new SetupPageAdapter(this);
        // Pages are set before getPageCount() is read for the indicator, so the indicator count
        // matches the configured steps.
        adapter.setPages(steps);
        adapter.setHasStableIds(true);
        pageIndicatorView.setNumPages(adapter.getPageCount());
        recyclerViewPager.setAdapter(adapter);
        // This listener is the only code that writes currentPage and scrollState.
        recyclerViewPager.addOnScrollListener(new ViewPagerScrollListener());

        // Inject
        component.inject(this);

        // Start
        presenter.attach(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // resume and unsubscribeResumed bracket each foreground period. The attach from onCreate
        // is balanced by unsubscribePaused in onDestroy, which runs before super.onDestroy.
        presenter.resume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        presenter.unsubscribeResumed();
    }

    @Override protected void onDestroy() {
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    public SetupComponent getComponent() {
        return component;
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // Clears the bundle and skips super, so neither this activity nor its view hierarchy
        // writes anything to the saved state.
        outState.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 = bluetooth search, 2 = wifi search; result code 1 means the search failed
        if (requestCode == 1) {
            // A search error becomes an onError Notification passed through onNext, so the subject
            // stays open for later searches. Any other result code, such as a cancel, emits
            // nothing.
            if (resultCode == RESULT_OK) {
                bluetoothResultSubject.onNext(Notification.createOnNext(BluetoothSearchActivity.getSearchResults(data)));
            } else if (resultCode == 1) {
                bluetoothResultSubject.onNext(Notification.createOnError(BluetoothSearchActivity.getError(data)));
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                wifiResultSubject.onNext(Notification.createOnNext(WifiSearchActivity.getSearchResults(data)));
            } else if (resultCode == 1) {
                // Unlike the Bluetooth error, the Wi‑Fi error is wrapped in a new IOException
                // before it is delivered.
                wifiResultSubject.onNext(Notification.createOnError(new IOException(WifiSearchActivity.getError(data))));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHandler.handleResult(this, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.suzy_setup, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SetupPage page = currentStep();
        // No page is laid out before the first scroll callback: show no items until then.
        if (page == null) {
            return false;
        }
        menu.findItem(R.id.action_forward).setVisible(page.getActions().contains(SetupPage.Action.FORWARD));
        menu.findItem(R.id.action_done).setVisible(page.getActions().contains(SetupPage.Action.DONE));
        // A help resource id of -1 marks a page without help, which hides the item.
        menu.findItem(R.id.action_help).setVisible(page.getHelpUrlResourceId() != -1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Ignored while the pager is dragging or settling, so a tap cannot act on a stale
                // currentPage. On the first page Up finishes the activity; elsewhere it hides the
                // keyboard and scrolls back one page.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (currentPage == 0) {
                        finish();
                    } else {
                        KeyboardUtils.hideKeyboard(recyclerViewPager);
                        recyclerViewPager.smoothScrollToPosition(currentPage - 1);
                    }
                }
                break;
            case R.id.action_forward:
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Clamped to the last index: with 10 pages and currentPage 9, min(9, 10) keeps
                    // the pager on page 9. The FORWARD action below is emitted even when this
                    // scroll was skipped because the pager was moving.
                    recyclerViewPager.smoothScrollToPosition(Math.min(adapter.getItemCount() - 1, currentPage + 1));
                }
                actionSubject.onNext(SetupPage.Action.FORWARD);
                break;
            case R.id.action_done:
                KeyboardUtils.hideKeyboard(recyclerViewPager);
                actionSubject.onNext(SetupPage.Action.DONE);
                break;
            case R.id.action_help:
                helpUrlSubject.onNext(getString(currentStep().getHelpUrlResourceId()));
                break;
        }

        return true;
    }

    @Override
    public Observable<Notification<List<DeviceConnectionRequest>>> observeBluetoothScan() {
        return bluetoothResultSubject.asObservable();
    }

    @Override
    public Observable<Notification<WifiScanResponse>> observeWifiNetworks() {
        return wifiResultSubject.asObservable();
    }

    @Override
    public Observable<String> observeHelpUrls() {
        // Null URLs are dropped before they reach the presenter.
        return helpUrlSubject.filter(url -> url != null);
    }

    @Override
    public Observable<SetupStep> observeSetupStep() {
        // onScrolled pushes the current step on every scroll callback, so repeats are suppressed
        // here. The underlying BehaviorSubject still hands the latest step to each new subscriber.
        return stepSubject.distinctUntilChanged();
    }

    @Override
    public Observable<SetupPage.Action> observeSetupEvents() {
        return actionSubject.asObservable();
    }

    @Override
    public void scanForServiceUuid(UUID suzyId) {
        // Request code 1 is the one onActivityResult routes to the Bluetooth subject.
        // overridePendingTransition(0, 0) turns off the launch animation.
        startActivityForResult(
                BluetoothSearchActivity.createIntent(this, suzyId),
                1);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startWifiSearch(String deviceAddress) {
        // Request code 2 routes the result to the Wi‑Fi subject in onActivityResult.
        startActivityForResult(
                WifiSearchActivity.createIntent(this, deviceAddress),
                2);
        overridePendingTransition(0, 0);
    }

    @Override
    public void showHelp(String url) {
        startActivity(WebActivity.newIntent(this, getString(R.string.menu_help), url));
    }

    @Override
    public void showSuzyAdded(String suzyId) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void refreshPageActions() {
        // Toolbar first, then adapter selection. Both read the page at currentPage and do nothing
        // while no page is laid out there.
        refreshToolbar();
        syncPageSelection();
    }

    private void refreshToolbar() {
        SetupPage page = currentStep();
        if (page == null) {
            return;
        }
        getSupportActionBar().setTitle(page.getTitle());
        pageIndicatorView.setVisibility(page.showsPageIndicator()
                ? View.VISIBLE : View.INVISIBLE);
        pageIndicatorView.setSelectedPosition(currentPage);
        // Triggers onPrepareOptionsMenu again, so the menu items follow the new page's actions.
        invalidateOptionsMenu();
    }

    private void syncPageSelection() {
        // Not during a layout pass either (a page attaching reports its state then): the adapter
        // may not change while the pager lays out; the refresh posted by the layout catches up.
        if (!recyclerViewPager.isAnimating() && !recyclerViewPager.isComputingLayout() && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            SetupPage page = currentStep();
            if (page == null) {
                return;
            }
            boolean hasForward = page.getActions().contains(SetupPage.Action.FORWARD);
            // A page with a FORWARD action selects the following page: at currentPage 3 this marks
            // index 4; without FORWARD it marks index 3 itself.
            adapter.setSelectedIndex(hasForward ? currentPage + 1 : currentPage);
        }
    }

    private SetupPage currentStep() {
        // findViewByPosition returns null when that position has no attached view, including the
        // initial -1, which is why every caller checks for null.
        return (SetupPage) layoutManager.findViewByPosition(currentPage);
    }

    @Override
    public void showConnectionError() {
        goToStep(CHECK_BLUETOOTH);
    }

    @Override
    public void showTimeoutError() {
        // CHECK_LOCATION only exists in the step list on API 23 and above, so older devices fall
        // back to the Bluetooth check.
        goToStep(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? CHECK_LOCATION : CHECK_BLUETOOTH);
    }

    @Override
    public void showDisconnected() {
        // Reverses the swap made by showNoBluetoothResults, then scrolls to the restored
        // explanation step.
        adapter.replaceStep(NO_BLUETOOTH_SEARCH_RESULTS, EXPLAIN_BLUETOOTH_SEARCH);
        goToStep(EXPLAIN_BLUETOOTH_SEARCH);
    }

    @Override
    public void showGenericError() {
        new ActionAlertDialog(this)
                .setLabel(getString(R.string.suzy_setup_error_bluetooth_searching))
                .show();
    }

    @Override
    public void showNoBluetoothResults() {
        // Only swaps the step; no scroll follows.
        adapter.replaceStep(EXPLAIN_BLUETOOTH_SEARCH, NO_BLUETOOTH_SEARCH_RESULTS);
    }

    @Override
    public void showBluetoothResults() {
        goToStep(BLUETOOTH_SEARCH_RESULTS);
    }

    @Override
    public void showAddingSuzy() {
        showProgress(getString(R.string.suzy_setup_bonding));
    }

    @Override
    public void clearBluetoothState() {
        hideProgress();
    }

    @Override
    public void runWhenBonded(Runnable action) {
        showProgressWithAction(getString(R.string.suzy_setup_bonding_success), action);
    }

    @Override
    public void runWhenBondFails(Runnable action) {
        showProgressWithDismiss(getString(R.string.suzy_setup_bonding_failure), action);
    }

    @Override
    public void runOnDisconnect(Runnable action) {
        showProgressWithDismiss(getString(R.string.suzy_setup_disconnected), action);
    }

    @Override
    public void showBonded() {
        goToStep(CHECK_WIFI);
    }

    @Override
    public void showWifiSearchResults() {
        // This method and showSuzyUnavailable swap the results and SSID steps back and forth, each
        // scrolling to the step it puts in.
        adapter.replaceStep(WIFI_SSID, WIFI_SEARCH_RESULTS);
        goToStep(WIFI_SEARCH_RESULTS);
    }

    @Override
    public void showSuzyUnavailable() {
        adapter.replaceStep(WIFI_SEARCH_RESULTS, WIFI_SSID);
        goToStep(WIFI_SSID);
    }

    @Override
    public void showNoWifiResults() {
        adapter.replaceStep(EXPLAIN_WIFI_SEARCH, NO_WIFI_SEARCH_RESULTS);
    }

    @Override
    public void showWifiSearching() {
        goToStep(WIFI_PASSWORD);
    }

    @Override
    public void showSelectedWifi(String ssid) {
        showProgress(getString(R.string.suzy_setup_connecting, ssid));
    }

    @Override
    public void showSuzyAddFailed() {
        hideProgress();
    }

    @Override
    public void runOnSuzyReady(Runnable action) {
        showProgressWithAction(getString(R.string.suzy_setup_connected), action);
    }

    @Override
    public void showSuzyNamePrompt(String suzyId, Runnable action) {
        showProgressWithDismiss(getString(R.string.suzy_setup_connection_failed, suzyId), action);
    }

    private void goToStep(SetupStep step) {
        // Selection is cleared before scrolling, and syncPageSelection sets it again once the
        // pager is idle. indexOf must find the step in the current list, so callers swap a step in
        // before going to it.
        adapter.clearSelection();
        recyclerViewPager.smoothScrollToPosition(adapter.indexOf(step));
    }

    private void showProgress(String message) {
        progressView.showProgress(message);
        progressView.setVisibility(View.VISIBLE);
        // The progress view takes the toolbar's place until hideProgress restores the toolbar.
        toolbar.setVisibility(View.GONE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
    }

    private void showProgressWithAction(String message, Runnable action) {
        // The action is wrapped as a listener and runs when the progress view invokes it, not
        // here.
        progressView.showSuccess(message, view -> action.run());
        progressView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
    }

    private void showProgressWithDismiss(String message, Runnable action) {
        // Same layout switch as showProgressWithAction, but with the progress view's error
        // presentation.
        progressView.showError(message, view -> action.run());
        progressView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
    }

    private class ViewPagerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // When the pager settles on the Wi‑Fi check, the search explanation replaces any
                // earlier no-results step, reversing showNoWifiResults so the next search starts
                // from the explanation.
                if (currentPage == adapter.indexOf(CHECK_WIFI)) {
                    adapter.replaceStep(NO_WIFI_SEARCH_RESULTS, EXPLAIN_WIFI_SEARCH);
                }
                refreshPageActions();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
            super.onScrolled(recyclerView, dX, dY);
            int left = layoutManager.findFirstVisibleItemPosition();
            // Adds the fraction of the first visible page scrolled off-screen to its position and
            // rounds the sum. With left 2, an item left of -600 and a width of 1080, 2 + 0.556
            // rounds to page 3; at an offset of -400 the sum is 2.37, which rounds to 2.
            int totalIndex = Math.round(left + Math.abs((float) recyclerView.findViewHolderForAdapterPosition(left).itemView.getLeft() / recyclerView.getWidth()));
            if (totalIndex != currentPage) {
                currentPage = totalIndex;
                refreshToolbar();
            }
            if (currentPage != -1) {
                // Emitted on every scroll callback, even when the page did not change;
                // observeSetupStep filters out the repeats.
                stepSubject.onNext(adapter.getPage(currentPage));
            }
        }
    }
}
