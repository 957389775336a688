/*
 * A coroutine exception handler that writes an uncaught exception's message to the log file and
 * prints its stack trace. The key passed in becomes its context key.
 */
package com.aldaza.flychess.viewmodel

import com.blankj.utilcode.util.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class Upload1by1ExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.file(exception.message)
        exception.printStackTrace()
    }
}
