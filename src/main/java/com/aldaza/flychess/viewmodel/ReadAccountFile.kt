/*
 * Reads a JSON array of students from the account file and saves the parsed list through the view
 * model's repository. An empty file saves nothing.
 */
package com.aldaza.flychess.viewmodel

import android.text.TextUtils
import com.blankj.utilcode.util.FileIOUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.data.StudentData
import java.io.File

internal suspend fun readAccountFile(accountFile: File, viewModel: VersionViewModel) {
    val accountString: String = FileIOUtils.readFile2String(accountFile)
    if (!TextUtils.isEmpty(accountString)) {
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
        val studentListAdapter =
            moshi.adapter<List<StudentData>>(
                Types.newParameterizedType(
                    List::class.java,
                    StudentData::class.java
                )
            )
        val studentList = studentListAdapter.fromJson(accountString)
        // If the text is the JSON literal null, fromJson returns null and !! throws a
        // NullPointerException instead of saving.
        viewModel.dateBaseRepository.saveStudentData(studentList!!)
    }
}
