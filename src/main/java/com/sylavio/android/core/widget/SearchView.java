/*
 * Search view that stacks a PulseView, an AlertView and a cancel text inflated from view_search. A
 * one-time layout listener positions the pulse relative to the icon. Pulsing follows the window's
 * visibility, and cancel taps are exposed as an Observable.
 */
package com.sylavio.android.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

public class SearchView extends RelativeLayout {

    @BindView(R.id.pulseview)
    PulseView pulseView;

    @BindView(R.id.alertview)
    AlertView alertView;

    @BindView(R.id.textview_cancel)
    TextView cancelView;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        ButterKnife.bind(this);
        // Vertically center the pulse on the alert icon once laid out.
        alertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the alignment run only once, on the first
                // layout pass.
                alertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] alertLoc = new int[2];
                alertView.getIconView().getLocationOnScreen(alertLoc);

                int alertViewCenter = alertLoc[1] + alertView.getIconView().getHeight() / 2;

                int[] pulseLoc = new int[2];
                pulseView.getLocationOnScreen(pulseLoc);

                int pulseViewCenter = pulseLoc[1] + pulseView.getHeight() / 2;

                // Both centers are screen Y values. For example, an icon top of 400 with height
                // 100 gives 450, and a pulse top of 200 with height 600 gives 500. translationY is
                // then -50, moving the pulse up 50 px.
                pulseView.setTranslationY(-(pulseViewCenter - alertViewCenter));
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            pulseView.startPulsing();
        } else if (visibility == GONE) {
            pulseView.stopPulsing();
        }
    }

    public void setIconResource(int iconResId) {
        alertView.setIcon(iconResId);
    }

    public Observable<Void> cancelClicks() {
        return RxView.clicks(cancelView);
    }
}
