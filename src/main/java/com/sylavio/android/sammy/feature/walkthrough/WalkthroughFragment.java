/*
 * Shows a paged walkthrough for one device, built on BaseWalkthroughFragment. The WalkthroughStep
 * enum fixes the page order, the page count, each page's images and its page type. createPageBody
 * builds each page's body from the inherited device's colours and state. Clicks on a body call the
 * base methods setDeviceArmed, setMode and completeWalkthrough. The pager listener keeps the
 * indicator, the icon and bubble images, the overlay and the HELLO page's visibility in step with
 * scrolling, and it saves the name on leaving the NAME page. Throttled events for this device hide
 * HELLO while it is the current page.
 */
package com.sylavio.android.sammy.feature.walkthrough;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.sammy.data.Sensitivity;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.widget.ArmButton;
import com.sylavio.android.widget.MuteButton;
import com.sylavio.android.widget.SensitivityControlView;

public class WalkthroughFragment extends BaseWalkthroughFragment {

    /**
     * The address is kept in the arguments Bundle, which the framework restores when it re-creates
     * the fragment.
     */
    public static WalkthroughFragment newInstance(String address) {
        Bundle args = new Bundle();
        args.putString("arg_address", address);
        WalkthroughFragment fragment = new WalkthroughFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WalkthroughFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        // Uses the same enum length as getPageCount, so the indicator dots match the number of
        // pages.
        pageIndicator.setNumPages(WalkthroughStep.values().length);

        // Attached only after super.onCreateView has built the pager.
        pager.addOnPageChangeListener(pageChangeListener);

        return layout;
    }

    @Override
    protected int getPageCount() {
        return WalkthroughStep.values().length;
    }

    @Override
    protected String getPageTitle(int position) {
        String[] titles = getResources().getStringArray(R.array.advanced_walkthrough_titles);
        // The string array is indexed by step ordinal, so it needs at least as many entries as
        // WalkthroughStep has values, in enum order, or this throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    protected int getPageType(int position) {
        // The page type is the step's durationSeconds, for example 5 for HELLO and 3 for MUTE.
        return WalkthroughStep.values()[position].durationSeconds;
    }

    @Override
    protected View createPageBody(int position, final ViewGroup pageContainer) {
        View pageBody;
        LayoutInflater inflater = LayoutInflater.from(pageContainer.getContext());

        // Every current step has a case. The default returns null only for a step added later
        // without a case.
        switch (WalkthroughStep.values()[position]) {
            case HELLO:
                pageBody = createTextBodyView(R.string.advanced_walkthrough_hello, pageContainer, inflater);
                break;

            case BLUETOOTH:
                pageBody = createTextBodyView(R.string.advanced_walkthrough_bluetooth, pageContainer, inflater);
                break;

            case DISCONNECTED:
                pageBody = createTextBodyView(R.string.advanced_walkthrough_out_of_range, pageContainer, inflater);
                break;

            case MUTE:
                pageBody = inflater.inflate(R.layout.view_mute_button, pageContainer, false);
                final MuteButton muteButton = (MuteButton) pageBody;
                muteButton.setColors(device.getColour().highlightColour, device.getColour().mediumColour);
                // The button starts from the device's stored volume-reduced state.
                muteButton.setMuted(device.isVolumeReduced());

                //noinspection ConstantConditions
                pageBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the button's current muted state and true to setDeviceArmed.
                        setDeviceArmed(muteButton.isMuted(), true);
                    }
                });
                break;

            case SENSITIVITY:
                pageBody = inflater.inflate(R.layout.view_sensitivity_button, pageContainer, false);
                final SensitivityControlView sensitivityControl = (SensitivityControlView) pageBody;
                sensitivityControl.setColors(device.getColour().highlightColour, device.getColour().mediumColour, Color.WHITE);
                // The control is seeded with the raw value from device.getSensitivity(), while the
                // scroll listener passes it through Sensitivity.fromPacked first.
                sensitivityControl.setSensitivity(device.getSensitivity());

                //noinspection ConstantConditions
                pageBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMode(sensitivityControl.getSensitivity());
                    }
                });
                break;

            case DISARMED:
                // This text is tinted with the device's shadow colour.
                pageBody = createTextBodyView(R.string.advanced_walkthrough_disarmed, pageContainer, inflater);
                ((TextView) pageBody).setTextColor(device.getColour().shadowColour);
                break;

            case NAME:
                // The scroll listener later casts this view to EditText and saves its text, so
                // view_name_editor must inflate an EditText.
                pageBody = inflater.inflate(R.layout.view_name_editor, pageContainer, false);
                TextView nameView = (TextView) pageBody;
                nameView.setText(device.getName());
                nameView.setTextColor(device.getColour().highlightColour);
                break;

            case OUTRO:
                pageBody = inflater.inflate(R.layout.view_arm_button, pageContainer, false);
                final ArmButton button = (ArmButton) pageBody;
                button.setColors(device.getColour().highlightColour, device.getColour().mediumColour);
                //noinspection ConstantConditions
                pageBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing the walkthrough passes the arm button's current state.
                        completeWalkthrough(button.isArmed());
                    }
                });
                break;

            default:
                pageBody = null;
        }

        return pageBody;
    }


    @Override
    protected void setConnected(boolean connected) {
        // getPageBodyView returns null when that page's body does not exist, and then nothing is
        // changed. The connected flag becomes the muted state.
        MuteButton button = (MuteButton) getPageBodyView(WalkthroughStep.MUTE.ordinal());
        if (button != null) {
            button.setMuted(connected);
        }
    }

    @Override
    protected void applyMode(Sensitivity sensitivity) {
        // This is skipped when the SENSITIVITY body has not been created.
        SensitivityControlView view = (SensitivityControlView) getPageBodyView(WalkthroughStep.SENSITIVITY.ordinal());
        if (view != null) {
            view.setSensitivity(sensitivity);
        }
    }


    public void onEventMainThread(SammyCharacteristicHandler.ThrottledEvent event) {
        // Events for other devices are ignored.
        if (!event.address.equals(device.getAddress()))
            return;

        // HELLO is hidden only while it is the page on screen.
        if (pager.getCurrentItem() == WalkthroughStep.HELLO.ordinal()) {
            setPageVisible(false, true, WalkthroughStep.HELLO.ordinal());
        }
    }

    @SuppressWarnings("ResourceType")
    private enum WalkthroughStep {
        /**
         * The declaration order is the page order: each step's ordinal is its pager position,
         * title index and indicator position. Reordering these lines reorders all of them.
         */
        HELLO       (R.drawable.walkthrough_sammy_normal,       5),
        MUTE        (R.drawable.walkthrough_sammy_normal,       3),
        SENSITIVITY (R.drawable.walkthrough_sammy_normal,       3),
        DISARMED    (R.drawable.walkthrough_sammy_disarmed,     -1, R.drawable.walkthrough_bubble_disarmed, 5),
        BLUETOOTH   (R.drawable.walkthrough_sammy_bluetooth,    R.drawable.walkthrough_sammy_bluetooth_bg,   -1, 5),
        DISCONNECTED(R.drawable.walkthrough_sammy_disconnected, -1, R.drawable.home_bubble_disconnected, 5),
        NAME        (R.drawable.walkthrough_sammy_normal,       3),
        OUTRO       (R.drawable.walkthrough_sammy_normal,       3);

        public int iconRes;
        public int backgroundRes;
        public int bubbleRes;
        public int durationSeconds;

        /**
         * The short form fills background and bubble with -1.
         */
        WalkthroughStep(int resId, int durationSeconds) {
            this(resId, -1, -1, durationSeconds);
        }

        WalkthroughStep(int resId, int backgroundRes, int bubbleRes, int durationSeconds) {
            this.iconRes = resId;
            this.backgroundRes = backgroundRes;
            this.bubbleRes = bubbleRes;
            this.durationSeconds = durationSeconds;
        }
    }

    /**
     * previousPosition is the last selected page, and currentPage is the last page reached by
     * rounded scrolling. Both are -1 before the first callback.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        private int previousPosition = -1;
        private int currentPage = -1;

        @Override
        public void onPageSelected(int position) {
            // Every page except NAME gets focusPageBody on selection.
            if (position != WalkthroughStep.NAME.ordinal()) {
                focusPageBody(position);
            }

            // This runs before previousPosition is updated below, so it sees the page being left
            // and saves the name only when leaving NAME.
            if (previousPosition == WalkthroughStep.NAME.ordinal()) {
                EditText nameView = (EditText) getPageBodyView(WalkthroughStep.NAME.ordinal());
                saveDeviceName(nameView);
            }

            // In effect this always stores the new position.
            if (position != previousPosition) {
                previousPosition = position;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // When we've crossed into a new page, update the indicator, the images and the shown
            // device state.
            int currentPosition = Math.round(position + positionOffset);
            // Rounding switches the step halfway through a swipe: position 2 with offset 0.6 gives
            // round(2.6) = 3, which is DISARMED.
            WalkthroughStep currentStep = WalkthroughStep.values()[currentPosition];

            // Runs only when the rounded page changes, so images and device state are not reset on
            // every scroll frame.
            if (currentPosition != currentPage) {
                pageIndicator.setSelectedPosition(currentPosition);
                currentPage = currentPosition;

                setIconImages(currentStep.iconRes, currentStep.backgroundRes);
                setBubbleImage(currentStep.bubbleRes);

                if (currentStep == WalkthroughStep.MUTE) {
                    setConnected(device.isVolumeReduced());
                } else if (currentStep == WalkthroughStep.SENSITIVITY) {
                    // As soon as the sensitivity tab is reached, show the actual sensitivity.
                    applyMode(Sensitivity.fromPacked(device.getSensitivity()));
                }
            }

            // The overlay alpha follows the scroll offset relative to the DISARMED step.
            if (currentStep == WalkthroughStep.DISARMED) {
                // DISARMED has ordinal 3. Approaching it from SENSITIVITY, position is 2 and the
                // offset is at least 0.5. Decrementing makes the offset negative: 0.75 becomes
                // -0.25 and gives alpha -0.5. Leaving it, position is 3: an offset of 0.25 gives
                // alpha 0.5. Across the DISARMED range the value therefore runs from -1 to 1, and
                // it is 0 when DISARMED is centred.
                if (position == WalkthroughStep.DISARMED.ordinal() - 1) {
                    positionOffset--;
                }

                float overlayAlpha = positionOffset / 0.5f;

                setOverlayAlpha(overlayAlpha);
            } else {
                hideOverlay();
            }

            // Rounding to MUTE from position 0 needs an offset of at least 0.5, so this holds only
            // when the pager is at or just past MUTE from position 1, for example position 1 with
            // offset 0.05. HELLO is then made visible again.
            if (currentStep == WalkthroughStep.MUTE && positionOffset <= 0.1f) {
                setPageVisible(true, false, WalkthroughStep.HELLO.ordinal());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Show the Hello page once scrolling has settled on it.
            if (state == ViewPager.SCROLL_STATE_IDLE && previousPosition == WalkthroughStep.HELLO.ordinal()) {
                setPageVisible(true, true, WalkthroughStep.HELLO.ordinal());
            }
        }
    };

}
