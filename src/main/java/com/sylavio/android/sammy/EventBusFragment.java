/*
 * Fragment base that uses the default EventBus only after a subclass calls enableEventBus. It
 * registers on resume and unregisters on pause, or on destroy when unregisterOnDestroy is set.
 */
package com.sylavio.android.sammy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

public abstract class EventBusFragment extends Fragment {

    private boolean unregisterOnDestroy;
    private boolean eventBusEnabled;

    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The application context is kept rather than the activity, so the stored reference
        // outlives the activity.
        context = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        // isRegistered prevents a second register when the fragment stays registered across pause,
        // as it does when unregistering waits for destroy.
        if(eventBusEnabled && !de.greenrobot.event.EventBus.getDefault().isRegistered(this)){
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(eventBusEnabled && !unregisterOnDestroy){
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(eventBusEnabled && unregisterOnDestroy){
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    protected void enableEventBus(){
        eventBusEnabled = true;
    }
}
