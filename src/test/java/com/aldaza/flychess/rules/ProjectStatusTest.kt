/*
 * Checks the repository's status update rules on projects, its sweep of downloading rows, and
 * password storage. Each project id names one case: its start status, finish date and enable flag
 * against the integer passed to updateProjectStatus or updateActiveProjectStatus. All ten outcomes
 * are compared in one map, then the map is compared again after failDownLoadProject, which must
 * change only the downloading row.
 */
package com.aldaza.flychess.rules

import com.aldaza.flychess.AppTest
import com.aldaza.flychess.data.PassWordData
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.ProjectStatus.*
import com.aldaza.flychess.data.ProjectVersionData
import com.aldaza.flychess.data.room.AnswerDatabase
import com.aldaza.flychess.data.room.PassWordDatabase
import com.aldaza.flychess.data.room.ProjectDatabase
import com.aldaza.flychess.data.room.StudentDatabase
import com.aldaza.flychess.viewmodel.DateBaseRepository
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProjectStatusTest : AppTest() {
    /**
     * Each call builds a new in-memory Room database of type T, so nothing persists between runs
     * or touches the app's files.
     */
    private inline fun <reified T : RoomDatabase> db() = Room.inMemoryDatabaseBuilder(app, T::class.java).build()

    private val past = "2000-01-01 00:00:00"
    private val future = "2999-01-01 00:00:00"

    @Test
    fun statusUpdates() = runBlocking {
        // a repository of its own, out of reach of the app's start-up sweep of downloading rows
        val repo = DateBaseRepository(
            db<ProjectDatabase>().projectDataDao(), db<AnswerDatabase>().answerDataDao(),
            db<StudentDatabase>().studentDataDao(), db<PassWordDatabase>().passWordDataDao()
        )
        // Projects default to a future finish date and not enabled.
        fun p(id: String, status: ProjectStatus, finish: String? = future, enable: Boolean = false) =
            ProjectVersionData(id, status = status, finish_date = finish, enable = enable)
        repo.saveProjects(listOf(
            p("late", local_wait, past), p("open", local_wait), p("nodate", local_wait, null), p("net", two),
            p("dl", local_download), p("wt", local_wait), p("on", three, enable = true),
            p("off", three), p("onlate", four, past, true), p("set", two, enable = true),
        ))
        // With 2, a past finish date gives five, while a future or null date gives two; 6 sets
        // err_net.
        repo.updateProjectStatus("late", 2)
        repo.updateProjectStatus("open", 2)
        repo.updateProjectStatus("nodate", 2)
        repo.updateProjectStatus("net", 6)
        // Rows still downloading or waiting keep their status. For three, an enabled row takes two
        // and a disabled one becomes err_download. An enabled four past its finish date becomes
        // five, and an enabled two takes 4 as four.
        repo.updateActiveProjectStatus("dl", 3)
        repo.updateActiveProjectStatus("wt", 2)
        repo.updateActiveProjectStatus("on", 2)
        repo.updateActiveProjectStatus("off", 2)
        repo.updateActiveProjectStatus("onlate", 2)
        repo.updateActiveProjectStatus("set", 4)
        val ids = listOf("late", "open", "nodate", "net", "dl", "wt", "on", "off", "onlate", "set")
        suspend fun statuses() = ids.associateWith { repo.getProject(it)?.status }
        val updated = mapOf("late" to five, "open" to two, "nodate" to two, "net" to err_net, "dl" to local_download,
            "wt" to local_wait, "on" to two, "off" to err_download, "onlate" to five, "set" to four)
        assertEquals(updated, statuses())

        // Only the row left in local_download turns into err_net; every other row keeps its
        // updated status.
        repo.failDownLoadProject()
        assertEquals(updated + ("dl" to err_net), statuses())

        repo.savePassWord(PassWordData("pw", "name", 2, listOf("a", "b")))
        assertEquals(listOf("a", "b"), repo.getPassWord("pw")?.project_ids)
        // Deleting with an object carrying only the password key removes the stored row, so
        // hasPassWord then returns null.
        repo.delPassWord(PassWordData("pw"))
        assertNull(repo.hasPassWord("pw"))
    }
}
