/*
 * A setup page that shows found devices in a vertical list and feeds its search-again button and
 * row taps into a SearchPresenter. The presenter is injected in the constructor, the list and
 * adapter are built once inflation finishes, and the presenter is attached and dropped as the view
 * enters and leaves the window. As a SetupPage it reports a title that counts the results, offers
 * no actions and never marks itself complete.
 */
package com.sylavio.android.sammy.feature.setup;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.widget.RecyclerMaskView;

import rx.Observable;

import java.util.Collections;
import java.util.List;

public class SammySearchResultsView extends RelativeLayout implements SetupPage, SearchPresenter.View2 {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.button_search_again)
    FloatingActionButton searchAgainView;

    @BindView(R.id.fullScreenMask)
    RecyclerMaskView recyclerMaskView;

    SearchPresenter presenter;

    private SammySearchResultsAdapter adapter;

    /**
     * The context must be a SammySetupActivity, because its component injects the presenter;
     * inflating this view under any other context throws ClassCastException.
     */
    public SammySearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((SammySetupActivity) context).getComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // The adapter reads recyclerView, so this has to follow ButterKnife.bind.
        adapter = new SammySearchResultsAdapter(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerMaskView.setRecyclerView(recyclerView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaches again on every window attach and pairs with unsubscribePaused on detach.
        presenter.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.unsubscribePaused();
    }

    @Override
    public Observable<Void> searchClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(searchAgainView);
    }

    @Override
    public Observable<DeviceConnectionRequest> deviceClicks() {
        // The adapter is created once per inflation, so this stream stays valid across showDevices
        // calls.
        return adapter.resultClicks();
    }

    @Override
    public void showDevices(List<DeviceConnectionRequest> devices) {
        adapter.setResults(devices);
    }

    @Override
    public String getTitle() {
        // The result count both picks the plural form and fills in the number, so one result and
        // three results read differently.
        return getResources().getQuantityString(R.plurals.sammy_search_results_title,
            adapter.getResultCount(),
            adapter.getResultCount());
    }

    @Override
    public List<Action> getActions() {
        return Collections.emptyList();
    }

    @Override
    public boolean isComplete() {
        // Always false, so the setup activity keeps the page indicator hidden while this page is
        // current.
        return false;
    }

    @Override
    public int getHelpUrlResourceId() {
        return R.string.url_help;
    }
}
