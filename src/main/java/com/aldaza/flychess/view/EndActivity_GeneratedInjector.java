/*
 * Declares one method that performs injection into a given EndActivity.
 */
package com.aldaza.flychess.view;

public interface EndActivity_GeneratedInjector {
  void injectEndActivity(EndActivity endActivity);
}
