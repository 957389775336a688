/*
 * On an uncaught coroutine failure, this handler posts -1 to the view model's resDownloadStatus
 * and prints the stack trace; it touches no other state.
 */
package com.aldaza.flychess.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class DownloadResExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: VersionViewModel
) :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.resDownloadStatus.postValue(-1)
        exception.printStackTrace()
    }
}
