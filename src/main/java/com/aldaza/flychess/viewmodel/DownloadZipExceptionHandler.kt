/*
 * Reacts to an uncaught coroutine failure by showing a toast if the network is down and recording
 * the failure according to updateInfoData.type. It then clears the view model's downloading flag,
 * logs the message to file and prints the stack trace.
 */
package com.aldaza.flychess.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.UpdateInfoData
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import net.lingala.zip4j.exception.ZipException

internal class DownloadZipExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val updateInfoData: UpdateInfoData,
    private val viewModel: VersionViewModel
) :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (!FlyApp.instance.isNetworkConnected()) {
            FlyApp.instance.toast("网络未链接，请检查后重试")
        }
        if (updateInfoData.type == 2) {
            // The status update is a suspend call, so it runs in a new coroutine on
            // viewModelScope, and downloading is cleared without waiting for it. A ZipException
            // stores err_read; any other error stores err_net.
            viewModel.viewModelScope.launch {
                viewModel.dateBaseRepository.updateProjectStatus(
                    updateInfoData.id,
                    if (exception is ZipException) {
                        ProjectStatus.err_read.code
                    } else {
                        ProjectStatus.err_net.code
                    }
                )
            }
        } else {
            viewModel.resDownloadStatus.postValue(-1)
        }
        viewModel.downloading = false
        LogUtils.file(exception.message)
        exception.printStackTrace()
    }
}
