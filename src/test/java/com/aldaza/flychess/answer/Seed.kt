/*
 * Helpers for the answer tests. seedPackage fills the local database the way the app would. It can
 * first download the front-end resource, then fetches the signed, AES-encoded offline package
 * through Retrofit and decodes it with Moshi. It sets each project's name, password and status,
 * saves the package and starts the download, and returns once p1 has reached ProjectStatus.two.
 * click finds a view by its text, searching depth-first, and clicks it or its nearest clickable
 * ancestor.
 */
package com.aldaza.flychess.answer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.data.BaseResponse
import com.aldaza.flychess.data.PassWordData
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.utils.SignUtils
import com.aldaza.flychess.viewmodel.VersionViewModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking

/** Fetches package "123456" (and the front-end resource) through VersionViewModel, as the resources dialog does. */
fun AppTest.seedPackage(res: Boolean = false) {
    val vm = VersionViewModel(app.dateBaseRepository)
    if (res) {
        vm.downloadRes()
        waitFor("resource") { vm.resDownloadStatus.value == 0 }
    }
    val body = runBlocking {
        // The raw bytes are taken because the body is AES-encoded and only becomes JSON after
        // AESUtils.decode below.
        RetrofitServiceManager.create().getOfflinePackage(SignUtils.sign(mutableMapOf("password" to "123456"))).bytes()
    }
    // addLast puts KotlinJsonAdapterFactory after Moshi's built-in adapters, and
    // newParameterizedType carries the generic argument that BaseResponse loses to erasure.
    val data = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
        .adapter<BaseResponse<PassWordData>>(Types.newParameterizedType(BaseResponse::class.java, PassWordData::class.java))
        .fromJson(AESUtils.decode(body))!!.data!!
    data.projects!!.forEach { p ->
        p.project_name = data.project_list?.firstOrNull { it.project_id == p.project_id }?.project_name
        p.password = data.password
        p.status = ProjectStatus.local_wait
    }
    runBlocking { vm.savePassWord(data) }
    vm.startDownload(data.projects!!)
    // startDownload works in the background, so the helper polls the database until p1 reaches
    // ProjectStatus.two.
    waitFor("package") { runBlocking { app.dateBaseRepository.getProject("p1") }?.status == ProjectStatus.two }
}

/** Clicks the view that shows [text] (or its nearest clickable parent). */
fun click(root: View, text: String): Boolean {
    if (root is TextView && root.text.toString() == text) {
        var v: View? = root
        // The search climbs parents until it finds a clickable view. If none is clickable, the
        // TextView itself is clicked.
        while (v != null && !v.isClickable) v = v.parent as? View
        return (v ?: root).performClick()
    }
    // any stops at the first match, so only the first matching view in depth-first order is
    // clicked.
    return root is ViewGroup && (0 until root.childCount).any { click(root.getChildAt(it), text) }
}
