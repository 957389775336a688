/*
 * Parses a project JSON file and, when it has custom_attr.person_rspd_count, writes that number
 * into the caller's IntRef. Callers read the result from the ref, not from a return value.
 */
package com.aldaza.flychess.viewmodel

import android.text.TextUtils
import com.blankj.utilcode.util.FileIOUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.data.ProjectRawData
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun readProjectLimit(projectFile: File, limit: Ref.IntRef) {
    val projectString = FileIOUtils.readFile2String(projectFile)
    if (!TextUtils.isEmpty(projectString)) {
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
        val projectRawAdapter =
            moshi.adapter(ProjectRawData::class.java)
        // Any missing level leaves limit unchanged.
        projectRawAdapter.fromJson(projectString)?.custom_attr?.person_rspd_count?.let {
            limit.element = it
        }
    }
}
