/*
 * Injection entry point that fills a BaseWalkthroughFragment's injected members.
 */
package com.sylavio.android.sammy.feature.walkthrough;

public interface WalkthroughComponent {

    void inject(BaseWalkthroughFragment fragment);

}
