/*
 * Declares the single injection entry point for a SammyScreamerService.
 */
package com.sylavio.android.sammy.ble;

public interface SammyScreamerServiceInjector {
  void injectMembers(SammyScreamerService instance);
}
