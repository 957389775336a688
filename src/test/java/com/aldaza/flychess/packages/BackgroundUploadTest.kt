/*
 * Checks that answers waiting for upload (submitStatus 1) are sent once a network callback reports
 * the network back. The head menu's upload label is read before and after this. By the expected
 * values its two numbers match the count of status-2 rows and the count of status -1 rows: 1 / 0
 * while only "sent" is at 2, then 2 / 1 once st1 succeeds and "gone" fails. Destroying the
 * activity must leave no registered network callback.
 */
package com.aldaza.flychess.packages

import android.net.ConnectivityManager
import android.widget.TextView
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.stub.FakeBackend
import com.aldaza.flychess.view.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BackgroundUploadTest : AppTest() {
    private fun answer(student: String) = AnswerData(
        student_id = student, submitStatus = 1,
        submitData = """{"finished_time":"2024-01-01 10:00:00","project_id":"p1","student_id":"$student"}"""
    )

    @Test
    fun waitingAnswersGoUpWhenTheNetworkReturns() {
        runBlocking {
            app.dateBaseRepository.saveAnswer(answer("st1"))
            app.dateBaseRepository.saveAnswer(answer("gone"))
            app.dateBaseRepository.saveAnswer(answer("sent").copy(submitStatus = 2))
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Waiting for a non-empty count flow before opening the menu means the label is already
        // filled when it is read.
        waitFor("the counts") { main.versionModel.uploadCntFlow.value.isNotEmpty() }
        main.binding.ivHead.performClick()
        val upload = shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_upload)
        assertEquals("上传列表（ 1 / 0 ）", upload.text.toString())

        networkReturns()
        waitFor("the uploads") { upload.text.toString() == "上传列表（ 2 / 1 ）" }
        // Only st1 reaches FakeBackend; "sent" was already at status 2 and is not sent again, and
        // "gone" ends at -1.
        assertEquals(listOf("st1"), FakeBackend.answers.map { it["student_id"] })
        assertEquals(listOf(2, -1), runBlocking { app.dateBaseRepository.getAnswerByStudent("st1") + app.dateBaseRepository.getAnswerByStudent("gone") }.map { it.submitStatus })
        controller.destroy()
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.isEmpty())
    }
}
