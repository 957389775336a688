/*
 * Logs every outgoing request URL to logcat and to the log file, and shows a toast when the app
 * reports no network.
 */
package com.aldaza.flychess.data.remote

import com.blankj.utilcode.util.LogUtils
import com.aldaza.flychess.FlyApp
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // This only warns; the request still goes on when offline.
        if (!FlyApp.getInstance().isNetworkConnected()) {
            FlyApp.getInstance().toast("无网络")
        }
        val builder = chain.request().newBuilder()
        val request = builder.build()
        LogUtils.i(chain.request().url)
        LogUtils.file(chain.request().url)
        return chain.proceed(request)
    }
}
