/*
 * Setup page that shows Wi-Fi state. It injects a CheckWifiPresenter from the hosting
 * SuzySetupActivity's component and attaches it while on screen, and the presenter calls
 * showConnected or showDisconnected. Those calls set the connected flag that getActions reads, so
 * the forward action appears only while connected.
 */
package com.sylavio.android.suzy.feature.setup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.feature.setup.SetupPageView;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CheckWifiView extends SetupPageView implements CheckWifiPresenter.WifiSetupView {

  @Inject CheckWifiPresenter presenter;
  private boolean connected = false;

  public CheckWifiView(Context context, AttributeSet attrs) {
    super(context, attrs);

    title = getResources().getString(R.string.setup_title_check_wifi);

    ((SuzySetupActivity) context).getComponent().inject(this);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    presenter.attach(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Only the paused subscriptions are dropped on detach; the next attach subscribes again.
    presenter.unsubscribePaused();
  }

  @Override
  public List<SetupPage.Action> getActions() {
    // Starts empty because connected stays false until showConnected runs.
    return connected ? Collections.singletonList(SetupPage.Action.FORWARD)
        : Collections.<SetupPage.Action>emptyList();
  }

  @Override
  public void showConnected() {
    connected = true;

    iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.setup_wifi_on));
    labelView.setText(getResources().getString(R.string.setup_label_wifi_on));
    setBodyHtml(R.string.setup_body_wifi_on);
  }

  @Override
  public void showDisconnected() {
    connected = false;

    iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.setup_wifi_off));
    labelView.setText(getResources().getString(R.string.setup_label_wifi_off));
    setBodyHtml(R.string.setup_body_wifi_off);
  }

  @Override public int getHelpUrlResourceId() {
    return R.string.url_help;
  }
}
