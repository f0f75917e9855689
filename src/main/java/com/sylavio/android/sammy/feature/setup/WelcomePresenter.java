package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.analytics.EventTracker;

import i.e_2;

/**
 * Each welcome click is logged before its screen opens.
 */
public class WelcomePresenter extends SubscriptionPresenter<WelcomePresenter.View2>
{
	private final EventTracker eventTracker;

	public WelcomePresenter(EventTracker eventTracker)
	{
		this.eventTracker = eventTracker;
	}

	@Override
	public void bind(final View2 view)
	{
		addResumeSubscription(view.setupClicks().c(v -> {
			eventTracker.logEvent("WelcomeGetStarted");
			view.openSetup();
		}));

		addResumeSubscription(view.buyClicks().c(v -> {
			eventTracker.logEvent("WelcomeBuySammy");
			view.openShop();
		}));
	}

	@Override
	public void unbind(final View2 view)
	{
		super.unbind(view);
		eventTracker.identify("WelcomeInteraction");
	}

	@Override
	public void unsubscribeResumed()
	{
		super.unsubscribeResumed();
		eventTracker.logEvent("WelcomeInteraction");
	}

	public interface View2
	{
		e_2<Void> setupClicks();

		e_2<Void> buyClicks();

		void openSetup();

		void openShop();
	}
}
