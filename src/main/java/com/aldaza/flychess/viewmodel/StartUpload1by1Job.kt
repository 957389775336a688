/*
 * Starts the repository's 1by1 upload unless isUpLoading1by1 is already set.
 */
package com.aldaza.flychess.viewmodel

internal suspend fun startUpload1by1Job(viewModel: VersionViewModel) {
    if (!viewModel.dateBaseRepository.isUpLoading1by1) {
        viewModel.dateBaseRepository.startUpload1by1()
    }
}
