/*
 * Declares injection targets: each method fills the injected fields of one setup activity, view or
 * adapter.
 */
package com.sylavio.android.sammy.feature.setup;

public interface SetupComponent2 {

    void inject(SammySetupActivity sammySetupActivity);

    void inject(SammySearchResultsView sammySearchResultsView);

    void inject(SammyIntroActivity sammyIntroActivity);

    void inject(SetupPageAdapter setupPageAdapter);

}
