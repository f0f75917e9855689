package com.sylavio.android.suzy.feature.setup.wps;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

import i.e_2;

public class ExplainWpsPresenter extends SubscriptionPresenter<ExplainWpsPresenter.ExplainWpsView> {

	private final SetupFlow setupFlow;

	public ExplainWpsPresenter(SetupFlow setupFlow) {
		this.setupFlow = setupFlow;
	}

	@Override
	public void attachView(ExplainWpsView view) {
		// Every icon click asks the setup flow to start WPS, including repeated clicks.
		addResumeSubscription(view.iconClicks().c(v -> setupFlow.startWps()));
	}

	public interface ExplainWpsView {
		e_2<Void> iconClicks();
	}
}
