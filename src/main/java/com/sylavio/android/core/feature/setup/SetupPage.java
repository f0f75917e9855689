package com.sylavio.android.core.feature.setup;

import java.util.List;

public interface SetupPage {
    /**
     * Actions a setup page can offer.
     */
    public enum Action {FORWARD, DONE}

    boolean isComplete();
    List<Action> getActions();
    /**
     * -1 when the page has no help link.
     */
    int getHelpUrlResourceId();
    String getTitle();
    /**
     * The page indicator shows on complete pages, as the Sammy setup shows it.
     */
    default boolean showsPageIndicator() {
        return isComplete();
    }

}
