/*
 * WPS explanation setup page with a connect icon and no page actions. The constructor fills the
 * text and icon, then injects the presenter through the hosting activity's component. Attaching to
 * the window hands this view to the presenter, and detaching calls unsubscribePaused.
 */
package com.sylavio.android.suzy.feature.setup.wps;

import android.content.Context;
import android.util.AttributeSet;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.feature.setup.SetupPageView;
import com.sylavio.android.suzy.feature.setup.SuzySetupActivity;

import rx.functions.Action1;

import java.util.Collections;
import java.util.List;

public class ExplainWpsSetupView extends SetupPageView implements ExplainWpsPresenter.ExplainWpsView {

  ExplainWpsPresenter presenter;

	/**
	 * The context must be a SuzySetupActivity, or the injection cast throws ClassCastException.
	 * The presenter field stays null until that injection runs.
	 */
	public ExplainWpsSetupView(Context context, AttributeSet attrs) {
		super(context, attrs);

    title = getResources().getString(R.string.setup_title_explain_wps);
		iconView.setImageResource(R.drawable.button_wps);
		labelView.setText(R.string.connect);
		setBodyHtml(R.string.setup_body_explain_wps);

    ((SuzySetupActivity) context).getComponent().inject(this);
	}

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    presenter.attach(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.unsubscribePaused();
  }

  @Override
  public rx.Observable<Void> iconClicks() {
    // Every click marks the icon selected before subscribers see it. onWindowVisibilityChanged
    // clears the mark when the window becomes visible again.
    return com.jakewharton.rxbinding.view.RxView.clicks(iconView).doOnNext((Action1<Void>) v -> iconView.setSelected(true));
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (visibility == VISIBLE) {
      iconView.setSelected(false);
    }
  }

  @Override
  public List<SetupPage.Action> getActions() {
    return Collections.emptyList();
  }

  @Override
  public int getHelpUrlResourceId() {
    return R.string.url_help;
  }

}
