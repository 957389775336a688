/*
 * Streams a downloaded response body into the file at path plus fileName in 4096-byte chunks. When
 * updateInfoData.type is 2, it also reports rising progress for the first project in projectList
 * through the repository.
 */
package com.aldaza.flychess.viewmodel

import com.aldaza.flychess.data.ProjectVersionData
import com.aldaza.flychess.data.UpdateInfoData
import java.io.File
import java.io.FileOutputStream
import okhttp3.ResponseBody

internal suspend fun copyZipStream(
    path: String, fileName: String, body: ResponseBody,
    updateInfoData: UpdateInfoData, viewModel: VersionViewModel,
    projectList: List<ProjectVersionData>
) {
    val downloadFile = File(path + fileName)
    body.byteStream().use { inputStream ->
        FileOutputStream(downloadFile).use { outputStream ->
            val data = ByteArray(4096)
            var bytesWritten: Long = 0
            val totalBytes = body.contentLength()
            var progress: Long = 0

            while (true) {
                val byteCount = inputStream.read(data)
                if (byteCount == -1) break

                outputStream.write(data, 0, byteCount)
                bytesWritten += byteCount

                // Progress is scaled to 0–99 with integer division. For example, 2048 of 4096
                // bytes gives 99*2048/4096 = 49.
                val currentProgress = (99 * bytesWritten / totalBytes)
                // Reports only when the value rises, so each step reaches the repository once.
                if (currentProgress > progress) {
                    progress = currentProgress
                    if (updateInfoData.type == 2) {
                        viewModel.dateBaseRepository.updateProjectProgress(
                            projectList[0].project_id,
                            currentProgress
                        )
                    }
                }
            }
            outputStream.flush()
        }
    }
}
