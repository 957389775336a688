/*
 * Declares one method that performs injection into a given WebViewActivity.
 */
package com.aldaza.flychess.view;

public interface WebViewActivity_GeneratedInjector {
  void injectWebViewActivity(WebViewActivity webViewActivity);
}
