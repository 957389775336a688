/*
 * Covers VersionViewModel.checkAccount's choice of StudentStatus and current answer over one
 * student per case. Each case is seeded into the app repository as a student, an optional project
 * with dates and an answer limit, and its answers. The check helper runs a fresh view model per
 * lookup and returns the status with the "q" tag of repo.currentAnswer. After the table of cases,
 * the test checks that an overdue open answer was auto-submitted in storage, and that an oid
 * lookup loads the full student.
 */
package com.aldaza.flychess.rules

import com.aldaza.flychess.AppTest
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.data.ClassInfoData
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.ProjectStatus.*
import com.aldaza.flychess.data.ProjectVersionData
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.StudentStatus
import com.aldaza.flychess.viewmodel.VersionViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CheckAccountWorkTest : AppTest() {
    private val past = "2000-01-01 00:00:00"
    private val future = "2999-01-01 00:00:00"
    private val repo get() = app.dateBaseRepository

    /**
     * Seeds student o-name with account name and project p-name; status null seeds no project.
     * Each answer pair is a tag stored as {"q":tag} and a finished flag. Because answers is a
     * vararg after defaulted parameters, callers must name it.
     */
    private fun seed(name: String, status: ProjectStatus?, begin: String? = past, finish: String? = future,
                     limit: Int? = 1, vararg answers: Pair<String, Boolean>) = runBlocking {
        repo.saveStudentData(listOf(StudentData("o-$name", "p-$name", account = name,
            class_info = ClassInfoData("c-$name", "k", "u"), school = ClassInfoData("s", "sk", "su"))))
        if (status != null) repo.saveProjects(listOf(ProjectVersionData("p-$name", status = status,
            begin_date = begin, finish_date = finish, person_rspd_count = limit)))
        answers.forEach { (tag, done) -> repo.saveAnswer(AnswerData(student_id = "o-$name", finish = done, submitData = "{\"q\":\"$tag\"}")) }
    }

    /**
     * Sets repo.currentAnswer first, because the check can keep or clear it. A fresh view model
     * each time means a status left over from an earlier check cannot satisfy the wait.
     */
    private fun check(account: String?, oid: String? = null, current: AnswerData? = null): Pair<StudentStatus, String?> {
        repo.currentAnswer = current
        val vm = VersionViewModel(repo)
        vm.checkAccount(account, oid)
        waitFor("check of $account/$oid") {
            // Waits until no child job of viewModelScope is still running and a status is set, so
            // repo.currentAnswer is read only after every launched job has ended.
            vm.viewModelScope.coroutineContext.job.children.none() && vm.studentStatus.value != null
        }
        return vm.studentStatus.value!! to repo.currentAnswer?.submitData?.let { JSONObject(it).getString("q") }
    }

    @Test
    fun studentStatusBranches() {
        seed("noproj", null)
        seed("dl", local_download); seed("wait", local_wait); seed("net", err_net); seed("read", err_read)
        seed("three", three); seed("four", four); seed("five", five)
        seed("early", two, begin = future); seed("ready", two, begin = null)
        // With limit 2, two finished answers give two with the last answer as current. One
        // finished answer gives confirm, and a finished answer plus an open one resumes the open
        // one as start.
        seed("done", two, limit = 2, answers = arrayOf("d" to true, "d" to true))
        // A null limit with one finished answer still gives two.
        seed("nolimit", two, limit = null, answers = arrayOf("n" to true))
        seed("more", two, limit = 2, answers = arrayOf("m" to true))
        seed("open", two, limit = 2, answers = arrayOf("f" to true, "o" to false))
        // Finish date past with an unfinished answer gives three, and that answer stays current as
        // l.
        seed("late", two, finish = past, answers = arrayOf("l" to false))

        val expected = mapOf(
            "nobody" to (StudentStatus.one to null), "noproj" to (StudentStatus.one to null),
            "dl" to (StudentStatus.one to null), "wait" to (StudentStatus.one to null),
            "net" to (StudentStatus.one to null), "read" to (StudentStatus.one to null),
            "three" to (StudentStatus.three to null), "four" to (StudentStatus.four to null),
            "five" to (StudentStatus.five to null), "early" to (StudentStatus.eight to null),
            "ready" to (StudentStatus.confirm to null), "done" to (StudentStatus.two to "d"),
            "nolimit" to (StudentStatus.two to "n"), "more" to (StudentStatus.confirm to null),
            "open" to (StudentStatus.start to "o"), "late" to (StudentStatus.three to "l"),
        )
        // Account "nobody" has no seeded student, so it must map to one like the cases whose
        // project is missing, downloading, waiting or in error.
        assertEquals(expected, expected.keys.associateWith { check(it) })
        // A current answer of another student (o-open) is dropped while checking ready, so the tag
        // comes back null.
        assertEquals(StudentStatus.confirm to null, check("ready", current = AnswerData(id = 5, student_id = "o-open", submitData = "{\"q\":\"z\"}")))

        // The overdue answer was closed in place: finished is true, is_auto_submit is set, and
        // finished_time has the form yyyy-MM-dd HH:mm:ss.
        val closed = runBlocking { repo.getAnswerByStudent("o-late") }.single()
        val json = JSONObject(closed.submitData!!)
        assertEquals(true, closed.finish)
        assertEquals(true, json.getBoolean("is_auto_submit"))
        assertTrue(json.getString("finished_time").matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        // With an unknown account the oid o-four is used, and the loaded student keeps its class
        // name and its school img_url.
        assertEquals(StudentStatus.four to null, check("nobody", "o-four"))
        assertEquals("c-four", repo.currentStudent?.class_info?.name)
        assertEquals("su", repo.currentStudent?.school?.img_url)
    }
}
