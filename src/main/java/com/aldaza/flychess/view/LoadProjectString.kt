/*
 * Reads the current user's project.json from app-specific external storage and returns its text.
 */
package com.aldaza.flychess.view

import com.blankj.utilcode.util.FileIOUtils
import com.aldaza.flychess.FlyApp
import java.io.File

suspend fun WebViewActivity.loadProjectString(): String {
    // The folder depends on the current user's project_id, so switching users changes the file
    // read.
    val path =
        "${getExternalFilesDir(null)?.path}/projects/${File.separator}${FlyApp.instance.currentUser?.project_id}/project.json"
    val json = FileIOUtils.readFile2String(path)
    // A missing file answers an empty string.
    return json ?: ""
}
