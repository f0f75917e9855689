/*
 * A setup page with one text field for the network name. The constructor injects a
 * WifiSsidPresenter through the hosting SuzySetupActivity. Inflation binds the text field and a
 * separate focus target. Attach and detach hand the view to the presenter and release it. The
 * presenter reads text from getSsid and calls focusSsid when the flow reports DONE.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.suzy.feature.setup.SuzySetupActivity;

import java.util.Collections;
import java.util.List;

/**
 * Displays a page to enter the SSID of a Wi-Fi network.
 */
public class WifiSsidView extends LinearLayout implements SetupPage, WifiSsidPresenter.SsidEntryView {

    WifiSsidPresenter presenter;
    @BindView(R.id.suzySetup_editText_ssid) EditText ssidView;
    @BindView(R.id.wifiSsid_view_focus) View focusView;

    public WifiSsidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((SuzySetupActivity) context).getComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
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
    public String getTitle() {
        return getResources().getString(R.string.setup_title_enter_ssid);
    }

    @Override
    public List<Action> getActions() {
        // DONE is offered only while the field has text. For example, an empty field gives an
        // empty list, and typing one character gives a list holding only DONE.
        return TextUtils.isEmpty(ssidView.getText())
                ? Collections.emptyList()
                : Collections.singletonList(Action.DONE);
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public int getHelpUrlResourceId() {
        return -1;
    }

    @Override
    public rx.Observable<String> getSsid() {
        // Each call makes a new stream. RxBinding emits the current text first on subscribe and
        // then one value per edit, turned into Strings here.
        return com.jakewharton.rxbinding.widget.RxTextView.textChanges(ssidView).map(CharSequence::toString);
    }

    @Override
    public void focusSsid() {
        // Moving focus to a separate view takes it away from the text field.
        focusView.requestFocus();
    }
}
