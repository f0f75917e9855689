/*
 * Declares the single call that fills a WifiSearchActivity's injected fields.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

public interface WifiSearchActivityComponent {
  void inject(WifiSearchActivity activity);
}
