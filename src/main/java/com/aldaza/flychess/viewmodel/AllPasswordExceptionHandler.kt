/*
 * On an uncaught coroutine failure, this handler clears the view model's downloading flag. It then
 * writes the exception message to the log file and prints the stack trace.
 */
package com.aldaza.flychess.viewmodel

import com.blankj.utilcode.util.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class AllPasswordExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: VersionViewModel
) :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.downloading = false
        LogUtils.file(exception.message)
        exception.printStackTrace()
    }
}
