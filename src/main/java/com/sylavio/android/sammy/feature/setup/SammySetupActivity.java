/*
 * Runs setup as a horizontal pager of SetupStep pages driven by a SetupPresenter. Pages are chosen
 * in onCreate, with a location check added on Android 6 and later, and the adapter's
 * setMaxVisiblePages limits how far forward the user can go. currentPage is recomputed as the
 * pager scrolls, and the toolbar title, page indicator and menu all come from the current page's
 * view read as a SetupPage. The presenter receives help requests and device search results through
 * two subjects, and its callbacks move the pager, swap pages, show pairing progress, or finish
 * with the chosen address.
 */
package com.sylavio.android.sammy.feature.setup;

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
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.feature.setup.SetupPage.Action;
import com.sylavio.android.core.feature.setup.bluetooth.BluetoothSearchActivity;
import com.sylavio.android.core.widget.ActionAlertDialog;
import com.sylavio.android.core.widget.ActionAlertView;
import com.sylavio.android.core.widget.ProgressView;
import com.sylavio.android.sammy.WebActivity;
import com.sylavio.android.suzy.permission.PermissionTracker;
import com.sylavio.android.ui.KeyboardUtils;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.widget.PageIndicatorView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import rx.Notification;
import rx.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SammySetupActivity extends BaseActivity implements SetupPresenter.View2 {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.sammySetup_recyclerViewPager)
    RecyclerViewPager recyclerViewPager;

    @BindView(R.id.sammySetup_pageIndicatorView)
    PageIndicatorView pageIndicatorView;

    @BindView(R.id.sammySetup_progressView)
    ProgressView progressView;

    @BindView(R.id.sammySetup_actionAlertView)
    ActionAlertView lockedView;

    SetupPresenter presenter;

    PermissionTracker permissionHandler;

    /**
     * Carries help URLs from the menu; helpUrlRequests filters out nulls.
     */
    private final rx.subjects.PublishSubject<String> addressSubject = rx.subjects.PublishSubject.create();
    /**
     * Carries search outcomes from BluetoothSearchActivity wrapped as Notification, so an error
     * arrives as a value and does not terminate the subject.
     */
    private final rx.subjects.PublishSubject<Notification<List<DeviceConnectionRequest>>> resultSubject = rx.subjects.PublishSubject.create();

    private SetupPageAdapter pagerAdapter;
    private SetupComponent2 component;
    private LinearLayoutManager layoutManager;

    /**
     * Stays -1 until onScrolled first computes a page; it is the index used for all page-state
     * lookups and back/forward moves.
     */
    private int currentPage = -1;
    /**
     * Last state reported by the scroll listener. Back, forward and the forward limit act only
     * while it is idle.
     */
    private int pageScrollState = RecyclerView.SCROLL_STATE_IDLE;

    public static Intent newIntent(Context context) {
        return new Intent(context, SammySetupActivity.class);
    }

    /**
     * Reads the address that finishWithAddress stored under the same key; data must carry extras.
     */
    public static String getAddress(Intent data) {
        return data.getExtras().getString("extra_address");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sammy_setup);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);

        // Kept in a field so page views such as SammySearchResultsView can inject themselves
        // through getComponent.
        component = SetupComponent.builder()
            .appComponent(getAppComponent())
            .build();

        List<SetupStep> pages = new ArrayList<>();
        pages.addAll(Arrays.asList(SetupStep.CHECK_BLUETOOTH, SetupStep.EXPLAIN_SAMMY_SEARCH, SetupStep.SAMMY_SEARCH_RESULTS));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // >= Android 6
            // Inserted at the index of EXPLAIN_SAMMY_SEARCH, giving the order CHECK_BLUETOOTH,
            // CHECK_LOCATION, EXPLAIN_SAMMY_SEARCH, SAMMY_SEARCH_RESULTS.
            pages.add(pages.indexOf(SetupStep.EXPLAIN_SAMMY_SEARCH), SetupStep.CHECK_LOCATION);
        }

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setItemAnimator(null);
        recyclerViewPager.setLayoutManager(layoutManager);
        recyclerViewPager.setHasFixedSize(true);
        pagerAdapter = new SetupPageAdapter(this);
        pagerAdapter.setPages(pages);
        pagerAdapter.setHasStableIds(true);
        pageIndicatorView.setNumPages(pagerAdapter.getPageCount());
        recyclerViewPager.setAdapter(pagerAdapter);
        recyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                pageScrollState = newState;
                // Once a scroll settles, the title and the forward limit are re-read from the page
                // it landed on.
                if (pageScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                super.onScrolled(v, dx, dy);
                // the page whose left edge is nearest to the screen's left edge is the current one
                int position = layoutManager.findFirstVisibleItemPosition();
                // The fractional page comes from how far the first visible page has slid left.
                // Example: position 2 with its left edge at -300 in a 1000 px pager gives 2.3,
                // which rounds to page 2; at -600 it gives 2.6, which rounds to 3.
                float visiblePage = position + Math.abs((float) v.findViewHolderForAdapterPosition(position).itemView.getLeft() / v.getWidth());
                int fixedPosition = Math.round(visiblePage);
                // The toolbar is updated only when the rounded page changes, not on every pixel of
                // scroll.
                if (fixedPosition != currentPage) {
                    currentPage = fixedPosition;
                    updateToolbar();
                }
            }
        });
        // A layout change can give the current position a view, so page state is read again here.
        recyclerViewPager.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            refreshPage();
        });

        // The presenter field is filled by injection, so this must come before attach.
        component.inject(this);
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startSammyScreamerService();
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startDeviceSearch. RESULT_OK carries the list and result code 1
        // carries an error; any other code, such as a cancel, emits nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                List<DeviceConnectionRequest> list = BluetoothSearchActivity.getSearchResults(data);
                resultSubject.onNext(Notification.createOnNext(list));
            } else if (resultCode == 1) {
                final Throwable error = BluetoothSearchActivity.getError(data);
                resultSubject.onNext(Notification.createOnError(error));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the granted and denied permissions to the tracker together with this activity.
        permissionHandler.handleResult(this, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sammy_setup, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While the bond error banner is visible, forward is hidden and help is always offered,
        // and help then opens the reset URL.
        if (lockedView.getVisibility() == View.VISIBLE) {
            // no forward button
            menu.findItem(R.id.action_forward).setVisible(false);
            // only sammy reset help option
            menu.findItem(R.id.action_help).setVisible(true);
        } else {
            final com.sylavio.android.core.feature.setup.SetupPage pageState = getCurrentPageState();
            // current page may have no view yet
            menu.findItem(R.id.action_forward).setVisible(pageState != null && pageState.getActions().contains(Action.FORWARD));
            // A help resource id of -1 marks a page without help.
            menu.findItem(R.id.action_help).setVisible(pageState != null && pageState.getHelpUrlResourceId() != -1);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // home
            case android.R.id.home:
                // Ignored mid-scroll, so the target is computed from a settled currentPage.
                if (pageScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Up from the first page leaves setup; from any other page it goes back one
                    // page.
                    if (currentPage == 0) {
                        finish();
                    } else {
                        KeyboardUtils.hideKeyboard(recyclerViewPager);
                        recyclerViewPager.smoothScrollToPosition(currentPage - 1);
                    }
                }
                break;
            case R.id.action_forward:
                // The target is clamped to the last index; for example, with 4 pages, forward from
                // page 3 stays on page 3.
                if (pageScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // go to the next page (but not after the last page)
                    recyclerViewPager.smoothScrollToPosition(Math.min(pagerAdapter.getItemCount() - 1,
                        currentPage + 1));
                }
                break;
            case R.id.action_help:
                // Help opens the reset URL while the banner is visible, otherwise the URL from the
                // current page's help resource.
                if (lockedView.getVisibility() == View.VISIBLE) {
                    addressSubject.onNext(getString(R.string.url_sammy_reset));
                } else {
                    // open page relevant to current page
                    addressSubject.onNext(getString(getCurrentPageState().getHelpUrlResourceId()));
                }
                break;
        }
        return true;
    }

    @Override
    public Observable<String> helpUrlRequests() {
        return addressSubject.filter(name -> name != null);
    }

    @Override
    public Observable<Notification<List<DeviceConnectionRequest>>> devices() {
        // The raw subject is returned, so the presenter gets only the results that arrive after it
        // subscribes.
        return resultSubject;
    }

    /**
     * Runs from the scroll and layout listeners and is also part of the presenter's view
     * interface.
     */
    @Override
    public void refreshPage() {
        updateToolbar();
        scrollToForwardPage();
    }

    private void updateToolbar() {
        final com.sylavio.android.core.feature.setup.SetupPage pageState = getCurrentPageState();
        if (pageState == null) {
            // current page has no view yet
            return;
        }

        getSupportActionBar().setTitle(pageState.getTitle());
        // The indicator is shown only once the current page reports itself complete.
        pageIndicatorView.setVisibility(pageState.isComplete() ? View.VISIBLE : View.INVISIBLE);
        pageIndicatorView.setSelectedPosition(currentPage);

        // reveal/hide help button
        invalidateOptionsMenu();
    }

    private void scrollToForwardPage() {
        // Skipped while the pager is moving, so the limit is based on the settled page.
        if (!recyclerViewPager.isAnimating() &&
            pageScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            final com.sylavio.android.core.feature.setup.SetupPage pageState = getCurrentPageState();
            if (pageState == null) {
                // current page has no view yet
                return;
            }

            boolean forward = pageState.getActions().contains(Action.FORWARD);
            // The limit is one larger when the page offers FORWARD; for example, on page 2 it is 3
            // with FORWARD and 2 without it.
            pagerAdapter.setMaxVisiblePages(forward ? currentPage + 1 : currentPage);
        }
    }

    @Override
    public void showCheckBluetooth() {
        goToStep(SetupStep.CHECK_BLUETOOTH);

    }

    @Override
    public void showCheckLocation() {
        goToStep(SetupStep.CHECK_LOCATION);

    }

    /**
     * Puts the search-explanation page back in place of the no-results page, then scrolls to it.
     */
    @Override
    public void retry() {
        // retry from the Sammy search page
        pagerAdapter.replacePage(SetupStep.NO_SAMMY_SEARCH_RESULTS, SetupStep.EXPLAIN_SAMMY_SEARCH);
        goToStep(SetupStep.EXPLAIN_SAMMY_SEARCH);
    }

    @Override
    public void showError() {
        // an error occurred while searching for bluetooth devices -> warn user
        new ActionAlertDialog(this).setLabel(getString(R.string.sammy_setup_error_bluetooth_searching)).show();
    }

    /**
     * Only swaps the page in the adapter; it does not scroll.
     */
    @Override
    public void showEmptyList() {
        // no Sammys were found, show the no results page instead of the search page
        pagerAdapter.replacePage(SetupStep.EXPLAIN_SAMMY_SEARCH, SetupStep.NO_SAMMY_SEARCH_RESULTS);

    }

    @Override
    public void showPairingProgress() {
        // The progress view covers the setup and the toolbar is hidden until hideProgress.
        progressView.showProgress(getString(R.string.sammy_setup_pairing));
        progressView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPairingSuccess(Runnable command) {
        // The presenter's command runs when the success view is clicked; showPairingFailure does
        // the same for the error view.
        progressView.showSuccess(getString(R.string.sammy_setup_pairing_success), view -> command.run());
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPairingFailure(Runnable command) {
        progressView.showError(getString(R.string.sammy_setup_pairing_failure), view -> command.run());
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBondErrorBanner(Runnable command) {
        lockedView.setIcon(R.drawable.ic_error);
        lockedView.setLabel(R.string.bond_error_new_device_message);
        // Clicking the banner action hides the banner, restores the menu items and then runs the
        // presenter's command.
        lockedView.setOnActionClickListener(view -> {
            lockedView.setVisibility(View.GONE);
            invalidateOptionsMenu(); // reshow sammy context menu items
            command.run();
        });
        lockedView.setVisibility(View.VISIBLE);
        // The title is cleared while the banner shows; updateToolbar sets it again on the next
        // page refresh.
        toolbar.setTitle(null);
        invalidateOptionsMenu(); // hide sammy context menu items
    }

    @Override
    public void showDeviceList() {
        goToStep(SetupStep.SAMMY_SEARCH_RESULTS);
    }

    @Override
    public void startDeviceSearch(UUID uuid) {
        // Request code 1 is what onActivityResult checks when it reads the search results.
        startActivityForResult(BluetoothSearchActivity
                .createIntent(this, uuid),
            1);
        // disable activity transition
        overridePendingTransition(0, 0);
    }

    @Override
    public void openHelp(String url) {
        startActivity(WebActivity.newIntent(this,
            getString(R.string.menu_help),
            url));
    }

    @Override
    public void finishWithAddress(String address) {
        Intent data = new Intent();
        // Uses the same key that getAddress reads.
        data.putExtra("extra_address", address);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showBondError(int colour) {
        // a new device has no stored name, so the screen shows the new-device message
        Intent intent = new Intent(this, com.sylavio.android.sammy.BondErrorActivity.class);
        // The colour is passed on to BondErrorActivity.
        intent.putExtra("extra_colour", colour);
        startActivity(intent);
    }

    /**
     * Set in onCreate; page views such as SammySearchResultsView use it to inject themselves.
     */
    public SetupComponent2 getComponent() {
        return component;
    }

    /**
     * Each page view must implement SetupPage. The result is null when currentPage has no laid-out
     * view.
     */
    private com.sylavio.android.core.feature.setup.SetupPage getCurrentPageState() {
        return (com.sylavio.android.core.feature.setup.SetupPage) layoutManager.findViewByPosition(currentPage);
    }

    private void goToStep(SetupStep page) {
        // showAllPages runs before the scroll, so the target page is not held back by the limit
        // set in scrollToForwardPage.
        pagerAdapter.showAllPages();
        recyclerViewPager.smoothScrollToPosition(pagerAdapter.indexOfPage(page));
    }
}
