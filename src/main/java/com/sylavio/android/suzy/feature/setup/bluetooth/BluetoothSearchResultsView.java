/*
 * Setup page that shows the Bluetooth search results. The constructor gets the presenter injected
 * from the hosting SuzySetupActivity's component, onFinishInflate binds the child views and
 * installs the result adapter, and attaching to or detaching from a window starts or pauses the
 * presenter. The presenter reads clicks from this view and sends device lists back through
 * showResults, and the page title counts the results currently shown.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.suzy.feature.setup.SuzySetupActivity;
import com.sylavio.android.widget.RecyclerMaskView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class BluetoothSearchResultsView extends RelativeLayout implements SetupPage, BluetoothSearchPresenter.View {

  BluetoothSearchPresenter presenter;

  @BindView(R.id.recyclerview) RecyclerView recyclerView;
  @BindView(R.id.button_search_again) FloatingActionButton searchAgainView;
  @BindView(R.id.fullScreenMask) RecyclerMaskView recyclerMaskView;

  private BluetoothSearchResultAdapter adapter;

  /**
   * The context must be the SuzySetupActivity itself, because a wrapped context fails the cast on
   * the next line.
   */
  public BluetoothSearchResultsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((SuzySetupActivity) context).getComponent().inject(this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    ButterKnife.bind(this);

    // The adapter needs the bound RecyclerView to size its rows, so it can only be built after
    // ButterKnife.bind.
    this.adapter = new BluetoothSearchResultAdapter(recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
    recyclerMaskView.setRecyclerView(recyclerView);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // attach calls deviceClicks, which reads the adapter, so the adapter created in
    // onFinishInflate must already exist at this point.
    presenter.attach(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.unsubscribePaused();
  }

  @Override public String getTitle() {
    int count = adapter.getItemCount();
    // The count both picks the plural form and fills its number placeholder; for example, 3
    // results give the plural form with 3 in it, and 0 is passed through the same way.
    return getResources().getQuantityString(R.plurals.suzy_search_results_title, count, count);
  }

  @Override public List<Action> getActions() {
    return Collections.emptyList();
  }

  @Override public int getHelpUrlResourceId() {
    return R.string.url_help;
  }

  @Override public Observable<Void> searchAgainClicks() {
    return RxView.clicks(searchAgainView);
  }

  @Override public Observable<DeviceConnectionRequest> deviceClicks() {
    return adapter.deviceClicks();
  }

  @Override public void showResults(List<DeviceConnectionRequest> devices) {
    adapter.setItems(devices);
  }

  @Override public boolean isComplete() {
    return false;
  }
}
