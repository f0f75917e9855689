/*
 * Setup page about WPS that always offers a forward action and never reports itself complete. A
 * floating button opens manual setup through the injected SetupFlow, and the hosting Context must
 * be a SuzySetupActivity for injection.
 */
package com.sylavio.android.suzy.feature.setup;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CheckWpsView extends RelativeLayout implements SetupPage {

  @Inject SetupFlow flow;

  @BindView(R.id.button_setup_manually) FloatingActionButton manualSetupButton;

  public CheckWpsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((SuzySetupActivity) context).getComponent().inject(this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // bind must run before the click subscription, because it sets manualSetupButton.
    ButterKnife.bind(this);

    // flow.openManualSetup supplies the subscriber that handles each click.
    RxView.clicks(manualSetupButton).subscribe(flow.openManualSetup());
  }

  @Override public String getTitle() {
    return getContext().getString(R.string.check_wps_title);
  }

  @Override public List<Action> getActions() {
    return Collections.singletonList(Action.FORWARD);
  }

  @Override public boolean isComplete() {
    return false;
  }

  @Override public int getHelpUrlResourceId() {
    // Returns -1 rather than a string resource id, unlike CheckWifiView.
    return -1;
  }
}
