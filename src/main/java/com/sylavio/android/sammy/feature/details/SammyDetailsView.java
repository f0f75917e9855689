/*
 * Frame layout that draws one device's state. It inflates its own layout into itself and binds it.
 * setSammy sets the background, the tinted icon, two speech bubbles and a disarmed marker from the
 * device's colour and its connected and armed flags. Each call resets all of these, so it can be
 * called again on every update.
 */
package com.sylavio.android.sammy.feature.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.ui.DrawableUtils;

public class SammyDetailsView extends FrameLayout {

    @BindView(R.id.sammyDetails_imageView_icon) ImageView iconView;
    @BindView(R.id.sammyDetails_imageView_disarmed) ImageView disarmedView;
    @BindView(R.id.sammyDetails_imageView_bubbleLeft) ImageView bubbleLeftView;
    @BindView(R.id.sammyDetails_imageView_bubbleRight) ImageView bubbleRightView;

    public SammyDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_sammy_details, this);
        ButterKnife.bind(this);
    }

    public void setSammy(Device sammy) {
        // The background uses the colour's dark shade, while the icon uses the light one.
        setBackgroundColor(sammy.getColour().darkColour);
        setIcon(sammy);
        setSpeechBubble(sammy);
        disarmedView.setVisibility(sammy.isArmed() ? View.INVISIBLE : View.VISIBLE);
    }

    private void setIcon(Device sammy) {
        // Disconnected takes priority over disarmed: a device that is both gets the disconnected
        // image.
        int device = !sammy.isConnected() ? R.drawable.home_sammy_disconnected :
                !sammy.isArmed() ? R.drawable.home_sammy_disarmed : R.drawable.home_sammy;
        Drawable tinted = DrawableUtils.loadTinted(getResources(), device, sammy.getColour().lightColour);
        iconView.setImageDrawable(tinted);
    }

    protected void setSpeechBubble(Device sammy) {
        if (!sammy.isConnected()) {
            bubbleLeftView.setImageResource(R.drawable.home_bubble_disconnected);
            bubbleLeftView.setVisibility(View.VISIBLE);
        } else {
            bubbleLeftView.setVisibility(View.GONE);
        }

        if (!sammy.isArmed()) {
            bubbleRightView.setImageResource(R.drawable.home_bubble_disarmed);
            bubbleRightView.setVisibility(View.VISIBLE);
            // The right bubble appears whenever the device is disarmed; when it is also
            // disconnected, the bubble is drawn at half opacity next to the left bubble.
            bubbleRightView.setAlpha(sammy.isConnected() ? 1f : 0.5f);
        } else {
            bubbleRightView.setVisibility(View.GONE);
        }
    }
}
