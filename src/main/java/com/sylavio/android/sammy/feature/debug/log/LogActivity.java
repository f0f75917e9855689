/*
 * Shows the app's log in a scrollable monospace text view and lets the user share it as plain
 * text. Each resume posts a LogRequest on the default EventBus. The LogLoaded reply fills the
 * view, keeps the shareable text, and forces the options menu to be rebuilt so the share intent
 * carries that text.
 */
package com.sylavio.android.sammy.feature.debug.log;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.support.v7.widget.ShareActionProvider;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.sylavio.android.R;
import com.sylavio.android.sammy.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogActivity extends BaseActivity {

    private ScrollView scrollView;
    private TextView logView;
    /**
     * Body of the share intent; it stays null until the first LogLoaded arrives, so a menu built
     * before then puts a null text extra.
     */
    private String logText;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        scrollView = new ScrollView(this);

        logView = new TextView(this);
        logView.setTypeface(Typeface.MONOSPACE);
        logView.setTextSize(10.f);

        scrollView.addView(logView);
        setContentView(scrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new LogService.LogRequest());
    }

    /**
     * EventBus calls this on the main thread because of its method name, so it may touch the views
     * directly; the shown text and the shared text come from two separate event fields.
     */
    public void onEventMainThread(LogService.LogLoaded event) {
        logText = event.text.toString();
        logView.setText(event.displayText.toString());
        // The share intent takes logText when the menu is built, so the menu is built again.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.log, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_item_share);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The timestamp records when the menu was last built, not when the log was loaded.
        intent.putExtra(Intent.EXTRA_SUBJECT, "LogCat: "+appContext.getPackageName()+" at "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        intent.putExtra(Intent.EXTRA_TEXT, logText);
        ((ShareActionProvider) android.support.v4.view.MenuItemCompat.getActionProvider(menuItem)).setShareIntent(intent);

        return true;
    }
}
