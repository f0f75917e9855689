/*
 * Runs the home screen: a list of the user's devices, an options menu and a left navigation
 * drawer. HomePresenter is injected in onCreate and attached to this activity as its HomeView. The
 * activity exposes user actions (device taps, add-device menu items, finished Sammy setups) as
 * Observables backed by PublishSubjects, and the presenter calls back methods such as showItems
 * and openSammyDetails. Presenter subscriptions are released in two stages, on pause and on
 * destroy. A drawer choice is only recorded when tapped and is acted on once the drawer has
 * finished closing.
 */
package com.sylavio.android.core.feature.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.R;
import com.sylavio.android.core.feature.auth.WelcomeActivity;
import com.sylavio.android.core.feature.profile.ProfileActivity;
import com.sylavio.android.sammy.BluetoothRequiredActivity;
import com.sylavio.android.sammy.WebActivity;
import com.sylavio.android.sammy.feature.debug.DebugActivity;
import com.sylavio.android.sammy.feature.details.SammyDetailsActivity;
import com.sylavio.android.sammy.feature.history.EventHistoryActivity;
import com.sylavio.android.sammy.feature.setup.SammyIntroActivity;
import com.sylavio.android.sammy.feature.setup.SammySetupActivity;
import com.sylavio.android.sammy.feature.walkthrough.WalkthroughActivity;
import com.sylavio.android.suzy.feature.details.SuzyDetailsActivity;
import com.sylavio.android.suzy.feature.setup.SuzyIntroActivity;
import com.sylavio.android.ui.UrlLauncher;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

import java.util.List;

public class HomeActivity extends BluetoothRequiredActivity implements HomePresenter.HomeView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview_home)
    RecyclerView recyclerView;
    @BindView(R.id.home_textview_menu_profile)
    TextView profileView;
    @BindView(R.id.home_textview_menu_help)
    TextView helpView;
    @BindView(R.id.home_textview_menu_contact)
    TextView contactView;
    @BindView(R.id.home_textview_menu_shop)
    TextView shopView;
    @BindView(R.id.home_textview_menu_about)
    TextView aboutView;
    @BindView(R.id.home_textview_menu_debug)
    TextView debugView;

    @Inject
    HomePresenter presenter;

    private HomeAdapter adapter;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Index of the drawer entry chosen while the drawer closes, from 0 to 5, or -1 for none;
     * selectDrawerItem sets it and onDrawerClosed reads and resets it.
     */
    private int pendingDrawerItem = -1;

    /**
     * PublishSubjects deliver only to observers subscribed at the time of the event, so clicks
     * made before the presenter subscribes are not replayed.
     */
    private final PublishSubject<Void> addSammyRelay = PublishSubject.create();
    private final PublishSubject<Void> addSuzyRelay = PublishSubject.create();
    private final PublishSubject<String> sammySetupRelay = PublishSubject.create();
    private final PublishSubject<Object> itemClickRelay = PublishSubject.create();

    public static Intent newIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // Hides the debug row, so index 5 can't be chosen by tapping while this stays GONE.
        findViewById(R.id.home_viewgroup_menu_debug).setVisibility(View.GONE);

        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        adapter = new HomeAdapter(recyclerView);
        // Forwards adapter clicks into a relay owned by the activity, so deviceClicks() returns
        // the same Observable no matter which adapter produces the clicks.
        adapter.itemClicks().subscribe(itemClickRelay::onNext);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        setupDrawer();

        // Injection needs the application's AppComponent and must come before presenter.attach,
        // because presenter is null until injectMembers runs.
        HomeComponent.builder()
            .appComponent(((SylaVioApplication) getApplication()).getAppComponent())
            .build().injectMembers(this);
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCheckOnResume(true);
        recyclerView.removeAllViews();
        presenter.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the subscriptions tied to the resumed state; those tied to creation are kept until
        // onDestroy.
        presenter.unsubscribeResumed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribePaused();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after the state is restored so the toolbar's drawer indicator matches whether the
        // drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled. Results for request 1 from openSuzySetup are ignored.
        switch (requestCode) {
            case 0: // Sammy intro, started by openSammySetup()
                if (resultCode == RESULT_OK) {
                    // Only RESULT_OK forwards the setup address to addedSammyAddresses()
                    // subscribers. A cancelled flow emits nothing.
                    sammySetupRelay.onNext(SammySetupActivity.getAddress(data));
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With the drawer open every menu item is hidden; otherwise only the history item is
        // hidden. invalidateOptionsMenu calls elsewhere make this run again.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        } else {
            menu.findItem(R.id.action_home_history).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle handle the navigation-icon tap that opens or closes the drawer before
        // the menu ids are checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.home_add_sammy:
                // The Void relays carry no data, so null is the only value they emit.
                addSammyRelay.onNext(null);
                break;
            case R.id.home_add_suzy:
                addSuzyRelay.onNext(null);
                break;
            case R.id.action_home_history:
                startActivity(new Intent(appContext, EventHistoryActivity.class));
                break;
        }

        return true;
    }

    @Override
    public void openSammySetup() {
        // Request code 0 is the one onActivityResult handles to emit the new device's address.
        startActivityForResult(SammyIntroActivity.newIntent(this), 0);
    }

    @Override
    public void openSuzySetup() {
        startActivityForResult(SuzyIntroActivity.newIntent(this), 1);
    }

    @Override
    public void showItems(List<Object> items) {
        adapter.setItems(items);
        // Rebuilds the options menu with the new item list, which runs onPrepareOptionsMenu again.
        invalidateOptionsMenu();
    }

    @Override
    public void showWelcome() {
        startActivity(new Intent(this, WelcomeActivity.class));
        // Finishes so that Back from the welcome screen does not return here.
        finish();
    }

    @Override
    public void openSammyDetails(String address) {
        Intent startIntent = new Intent(appContext, SammyDetailsActivity.class);
        startIntent.putExtra("extra_address", address);
        startActivity(startIntent);
    }

    @Override
    public void openWalkthrough(String deviceAddress) {
        Intent nameIntent = new Intent(appContext, WalkthroughActivity.class);
        nameIntent.putExtra("extra_address", deviceAddress);
        startActivity(nameIntent);
    }

    @Override
    public void openSuzyDetails(String deviceId) {
        startActivity(SuzyDetailsActivity.createIntent(this, deviceId));
    }

    @Override
    public Observable<Object> deviceClicks() {
        return itemClickRelay;
    }

    @Override
    public Observable<Void> addSammyClicks() {
        return addSammyRelay;
    }

    @Override
    public Observable<Void> addSuzyClicks() {
        return addSuzyRelay;
    }

    @Override
    public Observable<String> addedSammyAddresses() {
        return sammySetupRelay;
    }

    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawerlayout);

        // These indices must match the cases in onDrawerClosed: 0 profile, 1 help, 2 contact, 3
        // shop, 4 about, 5 debug.
        profileView.setOnClickListener(view -> selectDrawerItem(0));
        helpView.setOnClickListener(view -> selectDrawerItem(1));
        contactView.setOnClickListener(view -> selectDrawerItem(2));
        shopView.setOnClickListener(view -> selectDrawerItem(3));
        aboutView.setOnClickListener(view -> selectDrawerItem(4));
        debugView.setOnClickListener(view -> selectDrawerItem(5));

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer,
            R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                // The screen is opened only after the close finishes. A drag-close with nothing
                // chosen leaves -1, which matches no case.
                switch (pendingDrawerItem) {
                    case 0:
                        startActivity(ProfileActivity.createIntent(getApplicationContext()));
                        break;

                    case 1:
                        startActivity(WebActivity.newIntent(HomeActivity.this,
                            getString(R.string.menu_help), getString(R.string.url_help)));
                        break;

                    case 2:
                        UrlLauncher.open(HomeActivity.this,
                            getString(R.string.url_contact));
                        break;

                    case 3:
                        UrlLauncher.open(HomeActivity.this,
                            getString(R.string.url_shop));
                        break;

                    case 4:
                        startActivity(WebActivity.newIntent(HomeActivity.this,
                            getString(R.string.menu_about), getString(R.string.url_about)));
                        break;

                    case 5:
                        startActivity(new Intent(HomeActivity.this, DebugActivity.class));
                        break;
                }
                // Resetting stops a later close with no selection from reopening the same screen.
                pendingDrawerItem = -1;

                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                invalidateOptionsMenu();
            }
        };

        // setDrawerListener replaces any listener set earlier, so this toggle becomes the drawer's
        // only listener.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Only records the choice and starts closing the drawer; the matching screen opens in
     * onDrawerClosed.
     */
    private void selectDrawerItem(int index) {
        pendingDrawerItem = index;
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

}
