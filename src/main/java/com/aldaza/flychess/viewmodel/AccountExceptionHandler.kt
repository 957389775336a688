/*
 * Swallows every uncaught coroutine failure: nothing is logged, no status is posted, and nothing
 * is rethrown.
 */
package com.aldaza.flychess.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class AccountExceptionHandler(key: CoroutineExceptionHandler.Key) :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // errors while checking the account are ignored
    }
}
