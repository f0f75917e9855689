package com.sylavio.android.core.feature.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;

import com.sylavio.android.suzy.feature.details.SuzyView;
import com.sylavio.android.suzy.cloudsync.Suzy;

/**
 * Row for a Suzy. The name and the disconnected icon are positioned from SuzyView's measured
 * geometry.
 */
public class HomeSuzyView extends RelativeLayout {

    @BindView(R.id.homeSuzy_textView_name)
    TextView nameView;
    @BindView(R.id.homeSuzy_imageView_disconnected)
    ImageView disconnectedView;
    @BindView(R.id.homeSuzy_suzyView)
    SuzyView suzyView;
    @BindColor(R.color.orange)
    int awakeColor;
    @BindColor(R.color.orange_black)
    int asleepColor;
    @BindDimen(R.dimen.device_suzy_body_padding_bottom)
    int bodyPaddingBottom;
    @BindDimen(R.dimen.grid_8x)
    int namePaddingTop;
    @BindDimen(R.dimen.grid_2x)
    int disconnectedPaddingRight;

    /**
     * Static offsets computed by the first row and reused by every later row. Only
     * nameTranslationY is tested, with 0 meaning not yet computed.
     */
    private static int nameTranslationY;
    private static int disconnectedX;
    private static int disconnectedY;

    public HomeSuzyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        if (nameTranslationY == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // Removed first so each view computes its offsets only once.
                    getViewTreeObserver().removeOnPreDrawListener(this);

                    // Where is the bottom of the head?
                    nameTranslationY = suzyView.getBottom() - suzyView.getPaddingBottom();

                    // Adjust the bottom of the head for the scale amount in the suzy component
                    nameTranslationY -= bodyPaddingBottom * suzyView.getScale();

                    // Add on normal padding to position it underneath the suzy
                    nameTranslationY += namePaddingTop;

                    nameView.setTranslationY(nameTranslationY);

                    // Where is the left of the hat?
                    disconnectedX = suzyView.getHatLeft();

                    // Get over to the left of the hat
                    disconnectedX -= disconnectedView.getMeasuredWidth();

                    // Where is the top of the body?
                    disconnectedY = suzyView.getBodyTop();

                    // Position the disconnected icon right above the top of the body
                    disconnectedY -= disconnectedView.getMeasuredHeight();

                    // Add on normal padding to position it further to the left as it should be
                    disconnectedX -= disconnectedPaddingRight;

                    disconnectedView.setTranslationX(disconnectedX);
                    disconnectedView.setTranslationY(disconnectedY);

                    // Returning true lets the current frame draw.
                    return true;
                }

            });

        } else {

            nameView.setTranslationY(nameTranslationY);
            disconnectedView.setTranslationX(disconnectedX);
            disconnectedView.setTranslationY(disconnectedY);

        }

    }

    public void bind(Suzy suzy) {

        final boolean isHatUp = suzy.isHatUp();

        suzyView.setHatUp(isHatUp);
        suzyView.setSoothing(suzy.isSoothing());

        setBackgroundColor(isHatUp ? awakeColor : asleepColor);
        nameView.setText(suzy.getName());
        // INVISIBLE rather than GONE keeps the RelativeLayout positions stable.
        disconnectedView.setVisibility(suzy.isConnected() ? INVISIBLE : VISIBLE);
    }

}
