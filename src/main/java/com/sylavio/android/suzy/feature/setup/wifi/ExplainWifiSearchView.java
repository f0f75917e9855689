package com.sylavio.android.suzy.feature.setup.wifi;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.feature.setup.SetupPageView;
import com.sylavio.android.suzy.feature.setup.SetupFlow;
import com.sylavio.android.suzy.feature.setup.SuzySetupActivity;
import com.jakewharton.rxbinding.view.RxView;

import rx.subscriptions.CompositeSubscription;

import java.util.Collections;
import java.util.List;

/**
 * Setup page explaining the Wi-Fi search. Its button opens manual setup and its icon opens
 * the Wi-Fi search.
 */
public class ExplainWifiSearchView extends RelativeLayout implements SetupPage {

  SetupFlow setupFlow;

  @BindView(R.id.explainWifi_setupPageView) SetupPageView setupPageView;
  @BindView(R.id.explainWifi_button_setupManually) FloatingActionButton manualSetupButton;

  private final CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * The context must be a SuzySetupActivity, or the cast throws. Injection sets setupFlow before
   * onAttachedToWindow uses it.
   */
  public ExplainWifiSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((SuzySetupActivity) context).getComponent().inject(this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    ButterKnife.bind(this);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // These subscriptions are made on every attach; onDetachedFromWindow is the matching teardown.
    subscriptions.add(RxView.clicks(manualSetupButton)
        .subscribe(setupFlow.openManualSetup()));

    // The icon is marked selected before the search opens, so it looks pressed while the page is
    // covered.
    subscriptions.add(RxView.clicks(setupPageView.getIconView())
        .doOnNext(v -> setupPageView.getIconView().setSelected(true))
        .subscribe(setupFlow.wifiSearch()));
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    subscriptions.clear();
  }

  @Override protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);

    // Clears the icon's selected state once the page is visible again after the search.
    if (visibility == VISIBLE) {
      setupPageView.getIconView().setSelected(false);
    }
  }

  @Override public String getTitle() {
    return setupPageView.getTitle();
  }

  @Override public int getHelpUrlResourceId() {
    return setupPageView.getHelpUrlResourceId();
  }

  @Override public List<Action> getActions() {
    return Collections.emptyList();
  }

  @Override public boolean isComplete() {
    return false;
  }
}
