/*
 * Screen that takes the user through one firmware update and renders whatever state the
 * FirmwarePresenter pushes. onCreate reads the FirmwareUpdateJob from the launching intent and
 * builds the component with the job's MAC address and revision. It receives the presenter through
 * inject and calls startUpdate. Each show method first hides both view groups and then reveals
 * only the one it needs, and start-button clicks travel back through updateRequests. onResume
 * calls attach, and both onPause and onDestroy call unsubscribePaused.
 */
package com.sylavio.android.suzy.feature.firmware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.ui.SpanUtils;

import rx.Observable;

public class FirmwareActivity extends BaseActivity implements FirmwarePresenter.FirmwareView {
    /**
     * Stores the job under the same extra key onCreate reads; the job travels as a Serializable,
     * so everything it holds must serialize.
     */
    public static Intent createIntent(final Context context, FirmwareUpdateJob job) {
        Intent intent = new Intent(context, FirmwareActivity.class);
        intent.putExtra("extra_firmware_update_job", job);
        return intent;
    }

    /**
     * Bridges start-button clicks to updateRequests. A PublishSubject keeps no history, so a click
     * made while nothing is subscribed is lost, and each emitted item is null because only the
     * event matters.
     */
    private final rx.subjects.PublishSubject<Void> startSubject = rx.subjects.PublishSubject.create();
    /**
     * Gates onBackPressed. Only showComplete sets it to true, and showDeviceInfo resets it to false.
     */
    private boolean updateFinished = false;

    @BindView(R.id.suzyFirmware_viewGroup_info) ViewGroup infoViewGroup;
    @BindView(R.id.suzyFirmware_textView_info) TextView infoView;
    @BindView(R.id.suzyFirmware_button_start) Button startButton;

    @BindView(R.id.suzyFirmware_viewGroup_progress) ViewGroup progressViewGroup;
    @BindView(R.id.suzyFirmware_textView_progressInfo) TextView progressInfoView;
    @BindView(R.id.suzyFirmware_progressBar) ProgressBar progressBar;
    @BindView(R.id.suzyFirmware_button_progressSingleButton) Button singleButton;

    @BindView(R.id.suzyFirmware_viewGroup_doubleButtons) ViewGroup doubleButtonViewGroup;
    @BindView(R.id.suzyFirmware_button_doubleButtonNegative) Button negativeDoubleButton;
    @BindView(R.id.suzyFirmware_button_doubleButtonPositive) Button positiveDoubleButton;

    FirmwarePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch without this extra is rejected right away with IllegalArgumentException, before
        // any layout is inflated or the presenter is built.
        FirmwareUpdateJob job = (FirmwareUpdateJob) getIntent().getExtras().getSerializable("extra_firmware_update_job");

        if(job == null) {
            throw new IllegalArgumentException("Missing extra: extra_firmware_update_job");
        }

        setContentView(R.layout.activity_suzy_firmware);

        // Binding happens before inject and startUpdate, so every view field is set by the time
        // any show method runs.
        ButterKnife.bind(this);

        // A new component is built for each activity creation, so the presenter's MAC address and
        // target revision always come from this intent's job.
        DaggerFirmwareComponent.builder()
                .setCoreComponent(getAppComponent())
                .setFirmwareModule(new FirmwareModule(job.getMacAddress(), job.getRevision()))
                .build()
                .inject(this);

        startButton.setOnClickListener(view -> startSubject.onNext(null));

        presenter.startUpdate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attach(this);
    }

    @Override
    protected void onPause() {
        presenter.unsubscribePaused();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    // Leaving the screen is only allowed once the update has finished.
    @Override
    public void onBackPressed() {
        if(updateFinished) {
            super.onBackPressed();
        }
    }

    @Override
    public Observable<Void> updateRequests() {
        return startSubject;
    }

    @Override
    public void showDeviceInfo(String suzyName, String deviceFirmwareInfo, String updateToRevision) {
        updateFinished = false;

        hideViews();

        infoViewGroup.setVisibility(View.VISIBLE);

        infoView.setText(getString(R.string.suzy_firmware_info, suzyName, suzyName, deviceFirmwareInfo, updateToRevision));

        infoViewGroup.setVisibility(View.VISIBLE);
        startButton.setText(getString(R.string.suzy_firmware_update, suzyName));
    }

    @Override
    public void showUpdating(String suzyName) {
        hideViews();

        progressViewGroup.setVisibility(View.VISIBLE);
        // Progress is reset to zero so the bar does not resume from an earlier value; the buttons
        // are INVISIBLE rather than GONE, which keeps their layout space.
        progressBar.setProgress(0);
        progressInfoView.setText(getString(R.string.suzy_firmware_progress_info, suzyName));
        progressBar.setVisibility(View.VISIBLE);
        singleButton.setVisibility(View.INVISIBLE);

        doubleButtonViewGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProgress(int percentage) {
        // Only moves the bar and leaves the visibility of every group as it is.
        progressBar.setProgress(percentage);
    }

    @Override
    public void showComplete(String suzyName) {
        updateFinished = true;

        hideViews();

        progressViewGroup.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // The name fills three placeholders; applyTypefaceToStyle is called with style argument 1
        // and the medium typeface resource to restyle part of the message.
        progressInfoView.setText(SpanUtils.applyTypefaceToStyle(this, getString(R.string.suzy_firmware_progress_complete, suzyName, suzyName, suzyName), 1, R.string.typeface_medium));
        progressBar.setVisibility(View.VISIBLE);
        singleButton.setVisibility(View.INVISIBLE);

        doubleButtonViewGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRetryPrompt(Runnable retryAction, Runnable finishAction) {
        hideViews();

        progressViewGroup.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.INVISIBLE);
        progressInfoView.setText(R.string.suzy_firmware_error_general);
        singleButton.setVisibility(View.INVISIBLE);

        doubleButtonViewGroup.setVisibility(View.VISIBLE);
        // Positive runs retry and negative runs the finish action. Keep this pairing in step
        // with the presenter's arguments.
        positiveDoubleButton.setOnClickListener(view -> retryAction.run());
        negativeDoubleButton.setOnClickListener(view -> finishAction.run());
    }

    @Override
    public void showDisconnected(String suzyName, Runnable finishAction) {
        hideViews();

        progressViewGroup.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.INVISIBLE);
        progressInfoView.setText(getString(R.string.suzy_firmware_error_disconnected, suzyName));
        singleButton.setVisibility(View.VISIBLE);
        singleButton.setText(R.string.suzy_firmware_try_again_later);
        // Only one exit is offered here: the single button runs finishAction, and there is no
        // retry path.
        singleButton.setOnClickListener(view -> finishAction.run());


        doubleButtonViewGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * Collapses both groups with GONE so each show method starts from a blank screen and reveals
     * exactly one group.
     */
    private void hideViews() {
        infoViewGroup.setVisibility(View.GONE);
        progressViewGroup.setVisibility(View.GONE);
    }
}
