/*
 * Declares one method that performs injection into a given StudentLoginActivity.
 */
package com.aldaza.flychess.view;

public interface StudentLoginActivity_GeneratedInjector {
  void injectStudentLoginActivity(StudentLoginActivity studentLoginActivity);
}
