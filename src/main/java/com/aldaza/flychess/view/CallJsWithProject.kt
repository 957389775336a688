/*
 * Hands the given project string to callJs under the request's callback.
 */
package com.aldaza.flychess.view

suspend fun WebViewActivity.callJsWithProject(
    jsData: JSData,
    projectString: String
) {
    callJs(jsData.callback, projectString)
}
