/*
 * Narrows the settings component to a single operation: filling a settings activity's fields.
 */
package com.sylavio.android.sammy.feature.settings;

public interface SammySettingsInjector {

    void inject(SammySettingsActivity target);
}
