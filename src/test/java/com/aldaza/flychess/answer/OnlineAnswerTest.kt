/*
 * Opens WebViewActivity with a LoginData extra and nothing seeded. The page loads the online login
 * URL, built from the base URL, project id, account and password, and file access is turned off.
 * An answerSubmit message that carries the student and project inline is saved locally with status
 * 3 and with names taken from that message. Unlike the offline page, this submit neither finishes
 * the page nor starts another screen.
 */
package com.aldaza.flychess.answer

import android.content.Intent
import android.webkit.WebView
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.LoginData
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.view.WebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OnlineAnswerTest : AppTest() {
    @Test
    fun onlinePageLoadsAndSubmitIsKept() {
        // Only the account is set on the user. The saved answer's student id and names come from
        // app_student and app_project in the message.
        app.currentUser = StudentData("1003")
        val intent = Intent(app, WebViewActivity::class.java).putExtra("data", LoginData("1003", "p1", "654321"))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(R.id.mWebview)
        assertEquals(
            "${RetrofitServiceManager.base_url}sfc/#/login?pid=p1&client=android&account=1003&password=654321",
            shadowOf(web).lastLoadedUrl
        )
        assertFalse(web.settings.allowFileAccess)

        page.postMessage(
            """{"type":"answerSubmit","data":{"finished_time":"2024-05-01 10:00:00",
            "app_student":{"oid":"st3","name":"李三","class_info":{"name":"二班"}},"app_project":{"title":"在线测评"}}}"""
        )
        // Saving happens off the main thread, so the row is polled until it appears.
        waitFor("saved answer") { runBlocking { app.dateBaseRepository.getAnswerByStudent("st3") }.isNotEmpty() }
        runBlocking { app.dateBaseRepository.getAnswerByStudent("st3") }.single().run {
            assertEquals(listOf(3, true, "李三", "二班", "在线测评", "2024-05-01 10:00:00"),
                listOf(submitStatus, finish, student_name, class_name, project_name, time))
        }
        assertFalse(page.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
