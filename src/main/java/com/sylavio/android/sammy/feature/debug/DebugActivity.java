/*
 * Debug screen hosting a single-list fragment whose rows trigger developer actions on the local
 * device table, the log and the device detail screen. The activity adds the fragment once. The
 * fragment fills a fixed eight-row menu in refreshMenu and maps each clicked row position to an
 * action in its click switch, so the row order there and the case numbers must stay aligned.
 * addDummyDevice is static so the menu can create fake Device rows named after a random colour.
 * The menu is rebuilt on resume and on each connection state event.
 */
package com.sylavio.android.sammy.feature.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylavio.android.R;
import com.sylavio.android.sammy.BluetoothRequiredActivity;
import com.sylavio.android.sammy.EventBusFragment;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.Colour;
import com.sylavio.android.sammy.ble.SammyConnection.ConnectionStateEvent;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.feature.debug.details.DebugDetailsActivity;
import com.sylavio.android.sammy.feature.debug.log.LogActivity;
import com.sylavio.android.sammy.feature.debug.log.LogService;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class DebugActivity extends BluetoothRequiredActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // Adds the fragment only on first creation. After a configuration change the fragment
        // manager restores the existing fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.activity_fragment_viewgroup_main, new DebugFragment()).commit();
        }
    }

    /**
     * Picks a colour index from 1 to length-1. The expression (int)(random*length - 1) truncates
     * toward zero, so with 4 colours a random of 0.1 gives -0.6, then 0, then index 1, and a
     * random of 0.9 gives 2.6, then 2, then index 3. It then saves a Device whose address and name
     * are derived from the current table contents.
     */
    public static void addDummyDevice(Context context) {
        // Random colour, never the first one
        Colour colour = Colour.values()[1 + (int) (Math.random() * Colour.values().length - 1)];
        // The address is numbered one past the current total, e.g. three stored devices give
        // dummy_address_4. The dummy_address prefix is what the clear-dummies row matches on.
        String address = "dummy_address_" + (DeviceDao.count() + 1);

        String name = context.getString(colour.labelRes);
        // The first device of a colour gets the bare label. With two of that colour already
        // stored, the new one gets the label followed by " 3".
        int count = DeviceDao.countByColour(colour);
        if (count > 0) {
            name += " " + (count + 1);
        }

        Device device = new Device(address, name, colour);
        DeviceDao.save(device);
    }

    public static class DebugFragment extends EventBusFragment {
        private ArrayAdapter<String> adapter;

        @Override public void onAttach(Activity activity) {
            super.onAttach(activity);
            enableEventBus();
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The adapter must exist before refreshMenu runs, both at the end of this method and
            // in onResume.
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);

            ListView listView = new ListView(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow the add order in refreshMenu. Any position above 7 falls
                    // through with no action.
                    switch (position) {
                        case 0:
                            addDummyDevice(context);
                            break;

                        case 1:
                            // Clear dummy devices
                            int beforeCount = DeviceDao.count();
                            // Counts are taken before and after deleting so the message reports
                            // how many rows actually went. Nothing is shown when none matched.
                            for (Device device : DeviceDao.getAll()) {
                                if (device.getAddress().startsWith("dummy_address")) {
                                    DeviceDao.deleteByAddress(device.getAddress());
                                }
                            }
                            int afterCount = DeviceDao.count();
                            int removed = beforeCount - afterCount;
                            if (removed > 0) {
                                Crouton.makeText(getActivity(), "Removed " + removed + " devices: ", Style.ALERT).show();
                            }
                            break;

                        case 2:
                            // Removes every stored device, including real ones, not just dummies.
                            DeviceDao.deleteAll();
                            break;

                        case 3:
                            Intent intent = new Intent(context, LogActivity.class);
                            startActivity(intent);
                            break;

                        case 4:
                            // Only posts the request; the clearing is done by whichever subscriber
                            // handles ClearLogEvent.
                            EventBus.getDefault().post(new LogService.ClearLogEvent());
                            break;

                        case 5:
                            Crouton.makeText(getActivity(), "This is a crouton", Style.INFO).show();
                            break;

                        case 6:
                            List<Device> devices = DeviceDao.getAll();
                            // With an empty table the row does nothing. Otherwise the first device
                            // in getAll order opens the details screen, which loads the device
                            // from EXTRA_ADDRESS.
                            if (!devices.isEmpty()) {
                                Intent deviceIntent = new Intent(context, DebugDetailsActivity.class);
                                deviceIntent.putExtra(DebugDetailsActivity.EXTRA_ADDRESS, devices.get(0).getAddress());
                                startActivity(deviceIntent);
                            }
                            break;

                        case 7:
                            removeFirstDevice();
                            break;
                    }
                }
            });

            // Fills the menu now so the list is populated on first display.
            refreshMenu();

            return listView;
        }

        @Override public void onResume() {
            super.onResume();
            refreshMenu();
        }

        /**
         * Clears and re-adds the same eight labels, so repeated calls from onResume and connection
         * events never change or duplicate the content.
         */
        private void refreshMenu() {
            adapter.clear();
            adapter.add("Add dummy device");
            adapter.add("Clear dummy devices");
            adapter.add("Clear all devices");
            adapter.add("View LogCat");
            adapter.add("Clear LogCat");
            adapter.add("Crouton me!");
            adapter.add("Device details (first in database)");
            adapter.add("Remove first device in database");
        }

        /**
         * Deletes the first row returned by getAll; does nothing when the table is empty.
         */
        private void removeFirstDevice() {
            List<Device> devices = DeviceDao.getAll();
            if (!devices.isEmpty()) {
                DeviceDao.deleteByAddress(devices.get(0).getAddress());
            }
        }

        /**
         * EventBus delivers onEventMainThread on the main thread, which the adapter changes in
         * refreshMenu need.
         */
        public void onEventMainThread(ConnectionStateEvent event) {
            refreshMenu();
        }
    }
}
