/*
 * Displays one Device as a home-list tile: its name, colours, a state icon, a disarmed marker and
 * two speech bubbles. Bubble positions come from the icon's position after the first layout. They
 * are stored in static fields shared by every instance, so later tiles reuse them without
 * measuring. bind sets the tile from the device's armed and connected flags and its colour set.
 */
package com.sylavio.android.core.feature.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.ui.DrawableUtils;

public class HomeSammyView extends RelativeLayout {

    /**
     * Static, so shared by every tile; 0 means the positions have not been measured yet.
     */
    private static float leftBubbleX;
    private static float rightBubbleX;
    private static float bubbleY;
    @BindView(R.id.homeSammy_imageView_disarmed)
    ImageView disarmedView;
    @BindView(R.id.homeSammy_imageView_icon)
    ImageView iconView;
    @BindView(R.id.homeSammy_textView_name)
    TextView nameView;
    private ImageView leftBubbleView;
    private ImageView rightBubbleView;

    public HomeSammyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
        leftBubbleView = (ImageView) findViewById(R.id.multiple_home_imageview_speech_bubble_left);
        rightBubbleView = (ImageView) findViewById(R.id.multiple_home_imageview_speech_bubble_right);

        // Any coordinate still 0 means no tile has measured yet, so this one waits for layout
        // before positioning the bubbles.
        if (leftBubbleX == 0 || rightBubbleX == 0 || bubbleY == 0) {

            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    iconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    float bubbleTopMargin = getResources().getDimension(R.dimen.home_multiple_speech_bubble_topMargin);
                    float leftRightMargin = getResources().getDimension(R.dimen.home_multiple_speech_bubble_rightMargin);
                    float leftLeftMargin = getResources().getDimension(R.dimen.home_multiple_speech_bubble_leftMargin);

                    // Example: icon x 100, width 200, left margin dimension 16 gives a right
                    // bubble x of 316. The left bubble is offset from the icon's left edge by the
                    // right-margin dimension.
                    leftBubbleX = iconView.getX() + leftRightMargin;
                    rightBubbleX = iconView.getX() + iconView.getWidth() + leftLeftMargin;
                    bubbleY = iconView.getY() + bubbleTopMargin;

                    leftBubbleView.setX(leftBubbleX);
                    leftBubbleView.setY(bubbleY);
                    rightBubbleView.setX(rightBubbleX);
                    rightBubbleView.setY(bubbleY);
                }
            });

        } else {
            // Uses the positions already measured by an earlier tile right away, with no layout
            // pass.
            leftBubbleView.setX(leftBubbleX);
            leftBubbleView.setY(bubbleY);
            rightBubbleView.setX(rightBubbleX);
            rightBubbleView.setY(bubbleY);
        }
    }

    public void bind(Device device) {
        final boolean armed = device.isArmed();
        final SammyCharacteristicHandler.Colour colour = device.getColour();
        nameView.setText(device.getName());
        nameView.setTextColor(armed ? colour.highlightColour : colour.shadowColour);

        disarmedView.setVisibility(armed ? View.INVISIBLE : View.VISIBLE);
        setBackgroundColor(colour.darkColour);
        setIcon(device);
        setSpeechBubble(device);

        nameView.setTextColor(armed ? colour.highlightColour : colour.shadowColour);
    }

    private void setIcon(Device device) {
        final int resId;
        // Being disconnected takes priority over the armed state when choosing the icon.
        if(!device.isConnected()) {
            resId = R.drawable.home_sammy_disconnected;
        }  else {
            resId = !device.isArmed() ? R.drawable.home_sammy_disarmed : R.drawable.home_sammy;
        }
        // Each icon is tinted with the device's light colour.
        final Drawable icon = DrawableUtils.loadTinted(getResources(), resId, device.getColour().lightColour);
        iconView.setImageDrawable(icon);
    }

    protected void setSpeechBubble(Device device) {
        boolean isConnected = device.isConnected();
        // The left bubble shows only when the device is disconnected. The right bubble shows only
        // when it is disarmed, at half opacity if it is also disconnected.
        if(!isConnected) {
            leftBubbleView.setImageResource(R.drawable.home_bubble_disconnected);
            leftBubbleView.setVisibility(VISIBLE);
        } else {
            leftBubbleView.setVisibility(GONE);
        }
        boolean isArmed = device.isArmed();
        if (!isArmed) {
            rightBubbleView.setImageResource(R.drawable.home_bubble_disarmed);
            rightBubbleView.setVisibility(VISIBLE);
            rightBubbleView.setAlpha(device.isConnected() ? 1.0f : 0.5f);
        }
        else {
            rightBubbleView.setVisibility(GONE);
        }
    }


}
