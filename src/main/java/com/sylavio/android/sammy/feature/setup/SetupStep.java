/*
 * Lists the setup pages and maps a layout id back to its page.
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.R;

/**
 * Each page is keyed by its layout resource, which is also the adapter's view type, so ids must be
 * distinct.
 */
public enum SetupStep {
    CHECK_BLUETOOTH(R.layout.view_check_bluetooth),
    CHECK_LOCATION(R.layout.view_check_location),
    EXPLAIN_SAMMY_SEARCH(R.layout.view_sammy_setup_explain_search),
    NO_SAMMY_SEARCH_RESULTS(R.layout.view_sammy_setup_no_search_results),
    SAMMY_SEARCH_RESULTS(R.layout.view_sammy_search_results);

    int layoutResId;

    SetupStep(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Scans the pages linearly. Returns null when no page has the given id.
     */
    public static SetupStep fromLayoutResId(int layoutResId) {
        // Returns the first page whose id matches, so if two ids were equal, the earlier page
        // would win.
        for (SetupStep page : SetupStep.values()) {
            if (page.layoutResId == layoutResId)
                return page;
        }
        return null;
    }
}
