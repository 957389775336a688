/*
 * Declares one method that performs injection into a given MainActivity.
 */
package com.aldaza.flychess.view;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
