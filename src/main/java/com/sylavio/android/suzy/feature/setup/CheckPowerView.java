/*
 * Setup page asking the user to power the Suzy. The constructor sets the title, body, icon and a
 * single forward action. It then adds a plug image and places it by hand after the first layout
 * pass, using plugMarginBottom as the gap from the icon's bottom.
 */
package com.sylavio.android.suzy.feature.setup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindDimen;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.feature.setup.SetupPageView;

public class CheckPowerView extends SetupPageView {

  /**
   * Filled by CheckPowerView_ViewBinding with grid_10x in pixels; it must be set before the layout
   * callback reads it.
   */
  @BindDimen(R.dimen.grid_10x) int plugMarginBottom;

  public CheckPowerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    title = getResources().getString(R.string.setup_title_power);
    setBodyHtml(R.string.setup_body_power);
    iconView.setImageResource(R.drawable.setup_suzy);

    actions.add(SetupPage.Action.FORWARD);

    ImageView plugView = new ImageView(context);
    plugView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.setup_suzy_plug));
    addView(plugView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Place the plug at the right edge, just above the bottom of the icon, once laid out
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        // Removing the listener first means the placement runs only on the first layout pass.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Translation is relative to the plug's laid-out position; for example, with this view's
        // right edge at 1080 and a plug 120 wide, translationX is 960.
        plugView.setTranslationX(getRight() - plugView.getWidth());
        // Lifts the plug so that its bottom sits plugMarginBottom above the icon's bottom.
        plugView.setTranslationY(iconView.getBottom() - plugView.getHeight() - plugMarginBottom);
      }
    });
  }
}
