/*
 * Runs a multi-page setup walkthrough in a ViewPager for one device, found by the "arg_address"
 * argument. The device record is loaded from DeviceDao on attach, on resume and before each event
 * or write; the activity finishes if the record is missing. Each resume advances the walkthrough
 * state from 0 to 1. It then either shows a scanning dialog with a 6-second timeout or treats the
 * device as connected. Event-bus events for this address refresh the UI through abstract hooks.
 * Setting changes update the cached Device and are posted as ConnectionParamsEvent characteristic
 * writes. Subclasses supply pages, and completeWalkthrough stores state 2 and finishes.
 */
package com.sylavio.android.sammy.feature.walkthrough;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.R;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.sammy.EventBusFragment;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.data.Sensitivity;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.sammy.ble.SammyConnection;
import com.sylavio.android.sammy.ble.SammyScreamerService;
import com.sylavio.android.ui.AnimationUtils;
import com.sylavio.android.ui.CurveUtils;
import com.sylavio.android.ui.DrawableUtils;
import com.sylavio.android.bluetooth2.BluetoothUtils;
import com.sylavio.android.widget.PageIndicatorView;

public abstract class BaseWalkthroughFragment extends EventBusFragment {

    /**
     * Sensitivity pushed to the device by onConnected, but only on the first connection this
     * fragment handles.
     */
    private static final Sensitivity DEFAULT_LEVEL = Sensitivity.MEDIUM;
    protected ViewPager pager;
    protected PageIndicatorView pageIndicator;
    protected String address;
    /**
     * Replaced by every loadDevice call, so any earlier Device reference held elsewhere may be
     * stale after a reload.
     */
    protected Device device;
    protected String deviceName;
    private ImageView iconView;
    private ImageView iconBackgroundView;
    private ImageView disarmedOverlay;
    private ImageView speechBubble;
    private ProgressDialog scanProgressDialog;
    private AlertDialog failedDialog;
    private Handler handler;
    /**
     * Makes onConnected push the default volume and sensitivity once per fragment instance,
     * although onConnected runs on every resume and every READY event while connected.
     */
    private boolean walkthroughStarted;
    /**
     * Package-private so the members injector can assign it; stays null until the inject call at
     * the end of onAttach, and every log call depends on it.
     */
    EventTracker settings;
    /**
     * Posted by startScanTimeout; if no READY event removes it first, it replaces the scanning
     * dialog with the failed dialog.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            setScanDialogShown(false);
            setFailedDialogShown(true);
        }
    };
    /**
     * Builds pages on demand from the abstract hooks; each page view also serves as its own key
     * object, which isViewFromObject relies on.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(container, position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    /**
     * Order matters: the device must exist before the handler and deviceName are set, and
     * injection comes last, so the early return for a missing device also skips creating the
     * handler and injecting settings.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        enableEventBus();

        address = getArguments().getString("arg_address");

        // load device and check it exists
        if (!loadDevice()) {
            getActivity().finish();
            return;
        }

        handler = new Handler();
        deviceName = device.getName();

        DaggerWalkthroughComponent.builder().coreComponent(SylaVioApplication.from(getActivity()).getAppComponent()).build().inject(this);
    }

    /**
     * Cancels a pending timeout so the failed dialog cannot appear while paused; the null check
     * covers an onAttach that returned before creating the handler.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (null != handler) {
            handler.removeCallbacks(scanTimeoutTask);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaves neither dialog showing while stopped; onResume shows the scanning dialog again if
        // the device is still not connected.
        setScanDialogShown(false);
        setFailedDialogShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!loadDevice()) {
            getActivity().finish();
            return;
        }

        // Only state 0 is moved to 1 here; any other value, including the 2 written by
        // completeWalkthrough, is left unchanged.
        if (device.getWalkthroughState() == 0) {
            device.setWalkthroughState(1);
            DeviceDao.update(device);
        }

        // With Bluetooth off, neither the scan timeout nor onConnected runs, so no dialog appears.
        if (BluetoothUtils.isBluetoothEnabled(context)) {
            if (!device.isConnected()) {
                startScanTimeout();
            } else {
                onConnected();
            }
        }
    }

    /**
     * Returns false when DeviceDao has no record for address; each call re-reads the stored
     * record, so changes written by other code are picked up.
     */
    private boolean loadDevice() {
        device = DeviceDao.findByAddress(address);
        return device != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // layout
        final View rootView = inflater.inflate(R.layout.fragment_advanced_walkthrough, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.fragment_advanced_walkthrough_viewpager);
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(false, new AlphaPageTransformer(0.33f));
        ViewGroup pageView = (ViewGroup) rootView.findViewById(R.id.walkthrough_viewgroup_static_page);
        iconView = (ImageView) pageView.findViewById(R.id.walkthrough_page_imageview_icon);
        iconBackgroundView = (ImageView) pageView.findViewById(R.id.walkthrough_page_imageview_icon_background);
        disarmedOverlay = (ImageView) rootView.findViewById(R.id.walkthrough_imageview_overlay_disarmed);
        speechBubble = (ImageView) rootView.findViewById(R.id.walkthrough_imageview_speech_bubble);

        final View spacer = pageView.findViewById(R.id.walkthrough_page_view_pageindicatorview_spacer);
        pageIndicator = (PageIndicatorView) rootView.findViewById(R.id.advanced_walkthrough_pageindicatorview);

        // wait for layout pass so we can get screen measurements
        final View iconContainer = pageView.findViewById(R.id.walkthrough_page_viewgroup_icon);
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        // Coordinates of spacer, icon container and icon are only valid after a layout pass; the
        // listener removes itself after the first pass, so later layouts do not reposition the
        // indicator or bubble.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                pageIndicator.setY(spacer.getY());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) speechBubble.getLayoutParams();
                // Bubble sits at the icon's offset within its container plus the bubble's own
                // margins, e.g. container x 40, icon x 10 and left margin 8 give x 58.
                speechBubble.setX(iconContainer.getX() + iconView.getX() + layoutParams.leftMargin);
                speechBubble.setY(iconContainer.getY() + iconView.getY() + layoutParams.topMargin);
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });

        // device is null when onAttach found no record.
        if (null != device) {
            rootView.setBackgroundColor(device.getColour().darkColour);
        }

        return rootView;
    }

    /**
     * Each page is tagged with its position so getPageTitleView, getPageBodyView and focusPageBody
     * can find it with findViewWithTag; a null body leaves a page with only a title.
     */
    private View createPageView(ViewGroup container, int position) {
        // create base view, set title and inflate it
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ViewGroup baseView = (ViewGroup) inflater.inflate(R.layout.view_walkthrough_page, container, false);
        TextView titleView = (TextView) baseView.findViewById(R.id.walkthrough_page_textview_title);
        titleView.setText(Html.fromHtml(getPageTitle(position)));
        // Page type 5 gets the right-hand title background; every other type gets the left-hand
        // one.
        titleView.setBackgroundResource(getPageType(position) == 5 ? R.drawable.walkthrough_title_bg_right : R.drawable.walkthrough_title_bg_left);
        ViewGroup bodyView = (ViewGroup) baseView.findViewById(R.id.walkthrough_page_viewgroup_body);
        View body = createPageBody(position, bodyView);
        if (null != body) {
            bodyView.addView(body);
        }
        baseView.setTag(position);
        return baseView;
    }

    /**
     * bodyText is a string resource id, and the text is tinted with the device's highlight colour.
     */
    protected View createTextBodyView(int bodyText, ViewGroup container, LayoutInflater inflater) {
        TextView textView = (TextView) inflater.inflate(R.layout.view_walkthrough_textview, container, false);
        textView.setText(bodyText);
        textView.setTextColor(device.getColour().highlightColour);
        return textView;
    }

    /**
     * Returns null when the page at position is not currently instantiated by the pager.
     */
    protected TextView getPageTitleView(int position) {
        View pageContainer = pager.findViewWithTag(position);
        return (null != pageContainer) ? (TextView) pageContainer.findViewById(R.id.walkthrough_page_textview_title) : null;
    }

    protected View getPageBodyView(int position) {
        View pageContainer = pager.findViewWithTag(position);
        if (null != pageContainer) {
            ViewGroup bodyView = (ViewGroup) pageContainer.findViewById(R.id.walkthrough_page_viewgroup_body);
            // Returns only the first child of the body group, which is the view createPageBody
            // returned for this page.
            if (bodyView.getChildCount() > 0) {
                return bodyView.getChildAt(0);
            }
        }
        return null;
    }

    /**
     * foreground is tinted with the device's light colour; a background of -1 clears the
     * background image instead of loading a resource.
     */
    protected void setIconImages(int foreground, int background) {
        iconView.setImageDrawable(DrawableUtils.loadTinted(getResources(), foreground, device.getColour().lightColour));
        if (background == -1) {
            iconBackgroundView.setImageDrawable(null);
        } else {
            iconBackgroundView.setImageResource(background);
        }
    }

    protected void setBubbleImage(int resId) {
        if (resId == -1) {
            speechBubble.setImageDrawable(null);
        } else {
            speechBubble.setImageResource(resId);
        }
    }

    /**
     * Blank input, e.g. "   ", trims to length 0, so the field is reset to the stored name. A
     * changed non-blank name is logged, set on the device and saved; an unchanged name skips both.
     */
    protected void saveDeviceName(EditText editText) {
        String name = editText.getText().toString();
        if (name.trim().length() > 0) {
            if (!device.getName().equals(name)) {
                settings.logName(address, name);
                device.setName(name);
                DeviceDao.update(device);
            }
        } else {
            editText.setText(device.getName());
        }
    }

    /**
     * Hides the soft keyboard, then moves focus to the page's body group. The page at position
     * must be instantiated, because its container is used without a null check.
     */
    protected void focusPageBody(int position) {
        View pageContainer = pager.findViewWithTag(position);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pageContainer.getWindowToken(), 0);
        View bodyView = pageContainer.findViewById(R.id.walkthrough_page_viewgroup_body);
        bodyView.requestFocus();
    }

    /**
     * Reloads the device so the update starts from the stored record, then applies the armed flag
     * and state 2 before saving and finishing the activity.
     */
    protected void completeWalkthrough(boolean armed) {
        if (armed) {
            settings.logArmed(address);
        } else {
            settings.logDisarmed(address);
        }
        loadDevice();
        setLocked(armed);
        device.setWalkthroughState(2);
        DeviceDao.update(device);
        getActivity().finish();
    }

    /**
     * Each event handler ignores other addresses and reloads the device before reading it. Here
     * the volume-reduced flag is what setConnected receives.
     */
    public void onEventMainThread(SammyCharacteristicHandler.LevelEvent event) {
        if (!event.address.equals(device.getAddress())) {
            return;
        }
        loadDevice();
        setConnected(device.isVolumeReduced());
    }

    public void onEventMainThread(SammyCharacteristicHandler.ColourEvent event) {
        if (!event.address.equals(device.getAddress())) {
            return;
        }
        loadDevice();
        applyMode(Sensitivity.fromPacked(device.getSensitivity()));
    }

    /**
     * A non-READY connection restarts the scanning dialog and timeout. READY cancels the timeout,
     * closes both dialogs and runs onConnected.
     */
    public void onEventMainThread(SammyConnection.ReadyEvent event) {
        if (!event.address.equals(device.getAddress())) {
            return;
        }
        if (!BluetoothUtils.isBluetoothEnabled(context)) {
            return;
        }
        if (event.connection.getState() != SammyConnection.InitState.READY) {
            startScanTimeout();
        } else {
            handler.removeCallbacks(scanTimeoutTask);
            setScanDialogShown(false);
            setFailedDialogShown(false);
            onConnected();
        }
    }

    /**
     * setLocked(true) runs on every connection but posts only when the flag changes. The first
     * connection also sends volume 100, because setDeviceArmed(false) maps to 100, and the default
     * sensitivity.
     */
    private void onConnected() {
        // set alarm armed and sensitivity to medium
        setLocked(true);
        if (!walkthroughStarted) {
            walkthroughStarted = true;
            setDeviceArmed(false, false);
            setMode(DEFAULT_LEVEL);
        }
    }

    /**
     * Repeated calls post the task again; removeCallbacks in onPause and on READY removes every
     * pending copy.
     */
    private void startScanTimeout() {
        setScanDialogShown(true);
        handler.postDelayed(scanTimeoutTask, 6000);
    }

    /**
     * The dialog is created once on first show and reused, and both show and hide do nothing when
     * it is already in that state.
     */
    private void setScanDialogShown(boolean shown) {
        if (shown) {
            if (null == scanProgressDialog) {
                scanProgressDialog = ProgressDialog.show(getActivity(),
                        getString(R.string.walkthrough_disconnected_scanning_title),
                        getString(R.string.walkthrough_disconnected_scanning_message));
            } else if (!scanProgressDialog.isShowing()) {
                scanProgressDialog.show();
            }
        } else {
            if (null != scanProgressDialog && scanProgressDialog.isShowing()) {
                scanProgressDialog.dismiss();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose try again, which restarts the scan
     * timeout, or give up, which closes the scanning dialog and finishes the activity.
     */
    private void setFailedDialogShown(boolean shown) {
        if (shown) {
            if (null == failedDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.walthrough_disconnected_scan_failed_title);
                builder.setMessage(R.string.walthrough_disconnected_scan_failed_message);
                builder.setPositiveButton(getString(R.string.walkthrough_disconnected_try_again), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        startScanTimeout();
                    }

                });
                builder.setNegativeButton(getString(R.string.walkthrough_disconnected_give_up), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        setScanDialogShown(false);
                        getActivity().finish();
                    }

                });
                failedDialog = builder.create();
                failedDialog.setCancelable(false);
                failedDialog.show();
            } else if (!failedDialog.isShowing()) {
                failedDialog.show();
            }
        } else {
            if (null != failedDialog && failedDialog.isShowing()) {
                failedDialog.dismiss();
            }
        }
    }

    /**
     * Armed maps to volume 0 and disarmed to 100. The volume is set only on the cached device, not
     * saved through DeviceDao, and is sent as a level characteristic write. The enable write
     * follows only when disarming with includingEnableWrite true.
     */
    protected void setDeviceArmed(boolean isArmed, boolean includingEnableWrite) {
        int volume;
        if (isArmed) {
            volume = 0;
        } else {
            volume = 100;
        }
        settings.logVolume(address, volume);
        device.setVolume(volume);
        de.greenrobot.event.EventBus
                .getDefault().post(new SammyScreamerService.ConnectionParamsEvent(device.getAddress(), SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.levelUuid, SammyCharacteristicHandler.encodeByte(volume)));
        if (!isArmed && includingEnableWrite) {
            de.greenrobot.event.EventBus
                    .getDefault().post(SammyCharacteristicHandler.createEnableWrite(device.getAddress()));
        }
    }

    /**
     * Logs the mode's ordinal, stores its packed form on the cached device, and sends its
     * thresholds as a colour characteristic write; nothing is saved through DeviceDao here.
     */
    protected void setMode(Sensitivity mode) {
        settings.logSensitivity(address, mode.ordinal());
        device.setSensitivity(mode.toPacked());
        de.greenrobot.event.EventBus
                .getDefault().post(new SammyScreamerService.ConnectionParamsEvent(device.getAddress(), SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.colourUuid, SammyCharacteristicHandler.encodeColour(mode.thresholds)));
    }

    /**
     * Posts the toggle write only when the cached armed flag differs, so repeated calls with the
     * same value send nothing.
     */
    protected void setLocked(boolean isLocked) {
        boolean deviceLocked = device.isArmed();
        if (deviceLocked != isLocked) {
            device.setArmed(isLocked);
            de.greenrobot.event.EventBus
                    .getDefault().post(new SammyScreamerService.ConnectionParamsEvent(device.getAddress(), SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.toggleUuid, SammyCharacteristicHandler.encodeToggle(isLocked)));
        }
    }

    /**
     * Called on each ColourEvent with the sensitivity unpacked from the reloaded device.
     */
    protected abstract void applyMode(Sensitivity mode);

    /**
     * Receives device.isVolumeReduced() on each LevelEvent.
     */
    protected abstract void setConnected(boolean isConnected);

    protected abstract int getPageCount();

    /**
     * Only type 5 is told apart here, to choose the title background.
     */
    protected abstract int getPageType(int position);

    protected abstract View createPageBody(int position, ViewGroup group);

    protected abstract String getPageTitle(int position);

    /**
     * Makes the overlay visible if needed, then shapes alpha through CurveUtils.curve before
     * applying it.
     */
    protected void setOverlayAlpha(float alpha) {
        if (disarmedOverlay.getVisibility() != View.VISIBLE) {
            disarmedOverlay.setVisibility(View.VISIBLE);
        }
        float shaped = CurveUtils.curve(alpha, 0f);
        disarmedOverlay.setAlpha(shaped);
    }

    protected void hideOverlay() {
        if (disarmedOverlay.getVisibility() == View.VISIBLE) {
            disarmedOverlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only when the title's visibility actually changes, and does nothing if the page is not
     * instantiated. Hiding without animation uses INVISIBLE, so the title keeps its layout space.
     */
    protected void setPageVisible(boolean visible, boolean animate, int position) {
        TextView pageTitle = getPageTitleView(position);
        if (null != pageTitle) {
            int viewState = pageTitle.getVisibility();
            if (visible && viewState != View.VISIBLE) {
                if (animate) {
                    AnimationUtils.fadeIn(pageTitle, 250);
                } else {
                    pageTitle.setAlpha(1);
                    pageTitle.setVisibility(View.VISIBLE);
                }
            } else if (!visible && viewState == View.VISIBLE) {
                if (animate) {
                    AnimationUtils.fadeOut(pageTitle, 250);
                } else {
                    pageTitle.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
