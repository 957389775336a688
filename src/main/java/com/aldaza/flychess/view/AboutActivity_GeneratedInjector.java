/*
 * Declares one method that performs injection into a given AboutActivity.
 */
package com.aldaza.flychess.view;

public interface AboutActivity_GeneratedInjector {
  void injectAboutActivity(AboutActivity aboutActivity);
}
