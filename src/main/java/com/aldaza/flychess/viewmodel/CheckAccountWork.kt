/*
 * Works out a student's login state from local data and posts it to the view model's studentStatus
 * LiveData. execute finds the student by account or oid, then loads its answers and project.
 * Missing or unusable data gives status one. With no answers, the result depends on whether the
 * project has started and on its status. With answers, it depends on how many are finished against
 * the allowed count and on whether the finish date has passed. Some branches also set the
 * repository's currentAnswer, and an unfinished answer past the deadline is marked finished and
 * saved as auto-submitted.
 */
package com.aldaza.flychess.viewmodel

import com.blankj.utilcode.util.LogUtils
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.StudentStatus
import com.aldaza.flychess.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

internal class CheckAccountWork(
    private val viewModel: VersionViewModel,
    private val account: String?,
    private val oid: String?,
) {
    suspend fun execute() {
        var student = viewModel.dateBaseRepository.run {
            account?.let {
                getStudentByAccount(it)
            }
        }
        // a lookup by oid replaces the result of the account lookup
        if (oid != null) {
            student = viewModel.dateBaseRepository.getStudentByOid(oid)
        }
        if (student == null) {
            viewModel.studentStatus.postValue(StudentStatus.one)
            return
        }
        val history = viewModel.dateBaseRepository.getAnswerByStudent(student.oid)
        // project_id is asserted non-null with !!, so a student without one makes execute throw
        // NullPointerException.
        val p = viewModel.dateBaseRepository.getProject(student.project_id!!)
        LogUtils.file("登录账号本地查询$student \nanswer${history} \nproject${p}")
        // A project that is absent or in the local_download, local_wait, err_read or err_net state
        // cannot be used, so the result is the same status as when no student is found.
        if (p == null
            || p.status == ProjectStatus.local_download
            || p.status == ProjectStatus.local_wait
            || p.status == ProjectStatus.err_read
            || p.status == ProjectStatus.err_net
        ) {
            viewModel.studentStatus.postValue(StudentStatus.one)
            return
        }
        if (history.isEmpty()) {
            if (TimeUtils.hasStart(p.begin_date)) {
                if (p.status == ProjectStatus.three) {
                    viewModel.studentStatus.postValue(StudentStatus.three)
                } else if (p.status == ProjectStatus.four) {
                    viewModel.studentStatus.postValue(StudentStatus.four)
                } else if (p.status == ProjectStatus.five) {
                    viewModel.studentStatus.postValue(StudentStatus.five)
                } else {
                    viewModel.dateBaseRepository.currentAnswer = null
                    viewModel.studentStatus.postValue(StudentStatus.confirm)
                }
            } else {
                viewModel.studentStatus.postValue(StudentStatus.eight)
            }
        } else {
            val finished = history.filter { it.finish == true }
            // A null person_rspd_count counts as 1. For example, with 1 finished answer and a
            // count of 1, status two is posted and that answer becomes current.
            val count = p.person_rspd_count ?: 1
            if (finished.size >= count) {
                viewModel.dateBaseRepository.currentAnswer = finished[0]
                viewModel.studentStatus.postValue(StudentStatus.two)
            } else {
                val single = history.firstOrNull { it.finish == false }
                // Past the finish date, the first unfinished answer, if there is one, is closed:
                // its submitData JSON gains is_auto_submit and finished_time before it is saved. A
                // parse failure is only printed, and finish stays true in memory.
                if (TimeUtils.hasFinish(p.finish_date)) {
                    viewModel.studentStatus.postValue(StudentStatus.three)
                    single?.run {
                        finish = true
                        try {
                            val json = JSONObject(submitData)
                            json.put("is_auto_submit", true)
                            json.put(
                                "finished_time",
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                            )
                            submitData = json.toString()
                            viewModel.dateBaseRepository.saveAnswer(this)
                            viewModel.dateBaseRepository.currentAnswer = this
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    viewModel.dateBaseRepository.currentAnswer = single
                    if (single == null) {
                        viewModel.studentStatus.postValue(StudentStatus.confirm)
                    } else {
                        viewModel.studentStatus.postValue(StudentStatus.start)
                    }
                }
            }
        }
    }
}
