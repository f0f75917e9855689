/*
 * Once attached, every click on the view's icon asks the shared SetupFlow to start WPS. The click
 * subscription is kept as a resume subscription of the base presenter.
 */
package com.sylavio.android.suzy.feature.setup.wps;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

import rx.Observable;

public class ExplainWpsPresenter extends SubscriptionPresenter<ExplainWpsPresenter.ExplainWpsView> {

	private final SetupFlow setupFlow;

	public ExplainWpsPresenter(SetupFlow setupFlow) {
		this.setupFlow = setupFlow;
	}

	@Override
	public void attach(ExplainWpsView view) {
		addResumeSubscription(view.iconClicks().subscribe(v -> setupFlow.startWps()));
	}

	public interface ExplainWpsView {
		Observable<Void> iconClicks();
	}
}
