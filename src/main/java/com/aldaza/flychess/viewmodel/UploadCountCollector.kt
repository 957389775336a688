package com.aldaza.flychess.viewmodel

import com.aldaza.flychess.data.AnswerData
import kotlinx.coroutines.flow.FlowCollector

internal class UploadCountCollector(private val viewModel: VersionViewModel) :
    FlowCollector<List<AnswerData>> {
    override suspend fun emit(value: List<AnswerData>) {
        val ok = value.count { it.submitStatus == 2 }
        val fail = value.count { it.submitStatus == -1 }
        // Values other than 2 and -1 count toward neither total. With 3 uploaded and 1 failed the
        // text is "（ 3 / 1 ）"; with neither it is empty.
        val text = if (ok == 0 && fail == 0) {
            ""
        } else {
            "（ $ok / $fail ）"
        }
        viewModel.uploadCntFlow.value = text
    }
}
