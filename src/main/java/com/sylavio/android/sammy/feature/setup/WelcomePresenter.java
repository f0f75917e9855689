/*
 * Handles the welcome screen: while resumed, each setup or buy click is logged to the EventTracker
 * and then opens setup or the shop, and leaving the screen logs one more event.
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.analytics.EventTracker;

import rx.Observable;

public class WelcomePresenter extends SubscriptionPresenter<WelcomePresenter.IntroView>
{
	private final EventTracker eventTracker;

	public WelcomePresenter(EventTracker eventTracker)
	{
		this.eventTracker = eventTracker;
	}

	@Override
	public void attach(final IntroView view)
	{
		addResumeSubscription(view.setupClicks().subscribe(v -> {
			eventTracker.logEvent("WelcomeGetStarted");
			view.openSetup();
		}));

		addResumeSubscription(view.buyClicks().subscribe(v -> {
			eventTracker.logEvent("WelcomeBuySammy");
			view.openShop();
		}));
	}

	@Override
	public void detach(final IntroView view)
	{
		super.detach(view);
		// Logged both here and in unsubscribeResumed; each call of either method records one
		// event.
		eventTracker.logEvent("WelcomeInteraction");
	}

	@Override
	public void unsubscribeResumed()
	{
		super.unsubscribeResumed();
		eventTracker.logEvent("WelcomeInteraction");
	}

	public interface IntroView
	{
		Observable<Void> setupClicks();

		Observable<Void> buyClicks();

		void openSetup();

		void openShop();
	}
}
