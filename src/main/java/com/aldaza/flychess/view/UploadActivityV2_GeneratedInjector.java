/*
 * Declares one method that performs injection into a given UploadActivityV2.
 */
package com.aldaza.flychess.view;

public interface UploadActivityV2_GeneratedInjector {
  void injectUploadActivityV2(UploadActivityV2 uploadActivityV2);
}
