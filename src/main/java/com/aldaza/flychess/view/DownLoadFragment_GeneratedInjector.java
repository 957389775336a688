/*
 * Declares one method that performs injection into a given DownLoadFragment.
 */
package com.aldaza.flychess.view;

public interface DownLoadFragment_GeneratedInjector {
  void injectDownLoadFragment(DownLoadFragment downLoadFragment);
}
