/*
 * Serializes the current user as StudentData JSON and returns it to the page through callJs under
 * the request's callback.
 */
package com.aldaza.flychess.view

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.data.StudentData

suspend fun WebViewActivity.callJsWithStudent(
    jsData: JSData
) {
    // A new Moshi instance with Kotlin reflection support is built on every call.
    val adapter: JsonAdapter<StudentData> =
        Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build().adapter(StudentData::class.java)
    val studentJson = adapter.toJson(FlyApp.instance.currentUser)
    callJs(jsData.callback, studentJson)
}
