/*
 * Connects the intro screen's two click streams to navigation: in attach, setup clicks call
 * openSetup and buy clicks call openWebsite, and each subscription is registered through
 * addResumeSubscription from SubscriptionPresenter.
 */
package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.core.SubscriptionPresenter;

public class SuzyIntroPresenter extends SubscriptionPresenter<SuzyIntroPresenter.SuzyIntroView> {

  public SuzyIntroPresenter() { }

  @Override public void attach(SuzyIntroView view) {
    addResumeSubscription(view.setupClicks()
        .subscribe(ignored -> view.openSetup()));

    addResumeSubscription(view.buyClicks()
        .subscribe(ignored -> view.openWebsite()));
  }

  public interface SuzyIntroView {

    rx.Observable<Void> setupClicks();
    rx.Observable<Void> buyClicks();

    void openSetup();
    void openWebsite();
  }
}
