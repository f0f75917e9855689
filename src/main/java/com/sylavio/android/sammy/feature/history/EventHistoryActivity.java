/*
 * Shows the stored event history as a list screen. The activity sets up a toolbar with a
 * blue-tinted back arrow and inflates the history menu. On first creation only, it adds the nested
 * fragment. The fragment binds a HistoryAdapter to the list and handles the menu items. It
 * refreshes the adapter on resume, after the clear action, and whenever the event bus delivers a
 * connection-ready, throttled or counter event. It also tints the empty-state icon with the first
 * stored device's light colour, or red when no device is stored.
 */
package com.sylavio.android.sammy.feature.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylavio.android.R;
import com.sylavio.android.sammy.BaseActivity;
import com.sylavio.android.sammy.EventBusFragment;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.data.EventDao;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.sammy.ble.SammyConnection;
import com.sylavio.android.ui.DrawableUtils;

import java.util.List;

public class EventHistoryActivity extends BaseActivity {

    /**
     * An explicit intent with no extras, so the screen needs no arguments to start.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EventHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Drawable arrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp);
        // The arrow is tinted before it is handed to the action bar, so the up indicator appears
        // blue from the start.
        DrawableCompat.setTint(arrow, ContextCompat.getColor(this, R.color.blue));
        getSupportActionBar().setHomeAsUpIndicator(arrow);

        // A fragment is added only on first creation; after a configuration change the fragment
        // manager restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.activity_fragment_viewgroup_main, new HistoryFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the activity inflates the menu. The fragment receives the item clicks because it
        // calls setHasOptionsMenu(true) and this activity does not override onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.history, menu);

        return true;
    }

    public static class HistoryFragment extends EventBusFragment {

        private HistoryAdapter adapter;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);

            // Enabled at attach time, so the onEventMainThread handlers below are active before
            // the view exists; the adapter they reload is created on the next line.
            enableEventBus();

            // The adapter constructor already loads every event, so the list has data as soon as
            // onCreateView binds it.
            adapter = new HistoryAdapter(activity);
        }

        @Override
        public View onCreateView(LayoutInflater l, ViewGroup container, Bundle savedInstanceState) {
            View v = l.inflate(R.layout.fragment_event_history, container, false);

            ListView e = (ListView) v.findViewById(R.id.event_history_list);
            e.setAdapter(adapter);

            List<Device> sammies = DeviceDao.getAll();
            // The labelled block only scopes the colour variables; nothing breaks out of it.
            colour:
            {
                SammyCharacteristicHandler.Colour c;
                // Red is the fallback when no device is stored; otherwise the first device in
                // DeviceDao.getAll order decides the colour.
                if (sammies.isEmpty()) {
                    c = SammyCharacteristicHandler.Colour.RED;
                } else {
                    c = sammies.get(0).getColour();
                }

                ImageView emptyIconImageView = (ImageView) v.findViewById(R.id.event_history_imageview_empty_icon);
                Drawable d = emptyIconImageView.getDrawable();
                // The drawable already held by the ImageView is tinted, rather than a new image
                // being set.
                DrawableUtils.tint(d, c.lightColour);
            }

            // The empty view appears only when the adapter has no rows, for example right after
            // the clear action.
            e.setEmptyView(v.findViewById(R.id.event_history_viewgroup_empty));

            setHasOptionsMenu(true);

            return v;
        }

        @Override
        public void onResume() {
            super.onResume();

            // Reloading on resume picks up events recorded while the screen was in the background.
            adapter.reload();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.history_action_clear: {
                    // The store is emptied before the reload, so the list and its empty view
                    // reflect the cleared state at once.
                    EventDao.deleteAll();
                    adapter.reload();

                    break;
                }

                // Up simply finishes the activity, returning to whatever screen is below it in the
                // task.
                case android.R.id.home: {
                    getActivity().finish();

                    break;
                }
            }

            // True is returned for every item, including ids not matched above, so the selection
            // counts as handled here.
            return true;
        }

        /**
         * Each of the three handlers ignores its payload and reloads the whole list from EventDao.
         */
        @SuppressWarnings("unused")
        public void onEventMainThread(SammyConnection.ReadyEvent readyEvent) {
            adapter.reload();
        }

        @SuppressWarnings("unused")
        public void onEventMainThread(SammyCharacteristicHandler.ThrottledEvent throttledEvent) {
            adapter.reload();
        }

        @SuppressWarnings("unused")
        public void onEventMainThread(SammyCharacteristicHandler.CounterEvent checkIn) {
            adapter.reload();
        }
    }
}
