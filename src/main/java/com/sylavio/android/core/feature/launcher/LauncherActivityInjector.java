/*
 * Lets a component inject dependencies into a LauncherActivity.
 */
package com.sylavio.android.core.feature.launcher;

public interface LauncherActivityInjector {

    void injectMembers(LauncherActivity launcherActivity);
}
