/*
 * Function object that returns a fresh Boolean LiveData, initially false, on each call.
 */
package com.aldaza.flychess.viewmodel

import androidx.lifecycle.MutableLiveData

internal object AppVersionNewFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData(false)
}
