/*
 * A singleton function object that returns a new, empty MutableLiveData of StudentStatus on every
 * call.
 */
package com.aldaza.flychess.viewmodel

import androidx.lifecycle.MutableLiveData
import com.aldaza.flychess.data.StudentStatus

internal object StudentStatusFactory : () -> MutableLiveData<StudentStatus> {
    override fun invoke(): MutableLiveData<StudentStatus> {
        return MutableLiveData()
    }

}
