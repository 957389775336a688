/*
 * Runs the offline answering page. With the package and the front-end resource seeded,
 * WebViewActivity loads the local index.html and creates one open answer. It answers postMessage
 * calls by evaluating nativeAppCallMethod with the callback name and JSON data. The test checks
 * the user, project, answer and local-data round trips, and that no call coroutine is left
 * running. It also checks that cancelling logout keeps the page, and that answerSubmit starts
 * EndActivity and uploads the answer with its score. A second page with no user checks go_back, an
 * empty project reply and switching accounts.
 */
package com.aldaza.flychess.answer

import android.view.View
import android.webkit.WebView
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.stub.FakeBackend
import com.aldaza.flychess.view.EndActivity
import com.aldaza.flychess.view.MainActivity
import com.aldaza.flychess.view.WebViewActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OfflineAnswerTest : AppTest() {
    /**
     * Reads from the database on every call, so each pass of a waitFor sees the current rows.
     */
    private fun answers() = runBlocking { app.dateBaseRepository.getAnswerByStudent("st1") }

    @Test
    fun pageCallsAreAnsweredAndSubmitUploads() {
        seedPackage(res = true)
        app.currentUser = runBlocking { app.dateBaseRepository.getStudentByOid("st1") }
        val controller = Robolectric.buildActivity(WebViewActivity::class.java).setup()
        val page = controller.get()
        val web = page.findViewById<WebView>(R.id.mWebview)
        // The page is a file URL into the app's external files directory, the place
        // seedPackage(res = true) waited on while the resource downloaded.
        assertEquals("file://${app.getExternalFilesDir(null)!!.path}/index.html", shadowOf(web).lastLoadedUrl)
        assertFalse(web.settings.allowUniversalAccessFromFileURLs)
        waitFor("open answer") { answers().size == 1 }
        assertEquals(1, answers()[0].submitStatus)

        // lastEvaluatedJavascript is null until the first reply, and orEmpty lets the string
        // checks run before then.
        fun js() = shadowOf(web).lastEvaluatedJavascript.orEmpty()
        // For example, reply("ans", "{\"q1\":\"A\"}") gives
        // javascript:nativeAppCallMethod("ans",{"q1":"A"}).
        fun reply(cb: String, data: String) = "javascript:nativeAppCallMethod(\"$cb\",$data)"
        page.postMessage("""{"type":"userInfo","callback":"user"}""")
        // dropLast(1) removes the closing parenthesis, so the prefix still matches when the user
        // object carries more fields after oid. The name is checked separately.
        waitFor("user") { js().startsWith(reply("user", "{\"oid\":\"st1\"").dropLast(1)) && js().contains("\"name\":\"张一\"") }
        page.postMessage("""{"type":"project","callback":"proj"}""")
        waitFor("project") { js().startsWith(reply("proj", "{\"oid\":\"p1\"").dropLast(1)) && js().contains("\"title\":\"示例测评\"") }
        page.postMessage("""{"type":"setAnswer","data":{"q1":"A"}}""")
        // getAnswer is posted again on every pass until its reply equals what was written, so the
        // check does not depend on when setAnswer completes.
        waitFor("answer") { page.postMessage("""{"type":"getAnswer","callback":"ans"}"""); js() == reply("ans", """{"q1":"A"}""") }
        page.postMessage("""{"type":"setLocalData","data":{"k":5}}""")
        waitFor("local data") { page.postMessage("""{"type":"getLocalData","callback":"loc","data":{"key":"k"}}"""); js() == reply("loc", """{"k":5}""") }
        // each call is answered once, and no reader stays behind to answer again on a later write
        waitFor("the calls done") { page.lifecycleScope.coroutineContext.job.children.none() }

        page.postMessage("""{"type":"logout"}""")
        // btn_neg cancels the logout dialog, so the page has to stay open.
        latestDialog().findViewById<View>(R.id.btn_neg).performClick()
        assertTrue(!page.isFinishing)

        page.postMessage("""{"type":"answerSubmit","data":{"finished_time":"2024-05-01 10:00:00","score":3}}""")
        assertEquals(EndActivity::class.java.name, nextStarted().component!!.className)
        waitFor("uploaded") { answers()[0].submitStatus == 2 }
        // Submitting updates the one open answer instead of adding a second row.
        assertEquals(1, answers().size)
        assertEquals(listOf("st1", "p1", 3.0), FakeBackend.answers.single().let { listOf(it["student_id"], it["project_id"], it["score"]) })
        // The first page is destroyed so that the second page starts with no current user and no
        // page of its own left behind.
        controller.destroy()

        val again = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        again.postMessage("""{"type":"go_back"}""")
        assertTrue(again.isFinishing)
        // go_back both finishes the page and clears the current user.
        assertNull(app.currentUser)
        again.postMessage("""{"type":"project","callback":"proj"}""")
        // With no current user, the project call is answered with an empty object.
        waitFor("no project") { shadowOf(again.findViewById<WebView>(R.id.mWebview)).lastEvaluatedJavascript == reply("proj", "{}") }
        again.postMessage("""{"type":"scanSwitchAccount"}""")
        latestDialog().findViewById<View>(R.id.btn_pos).performClick()
        nextStarted().let {
            assertEquals(MainActivity::class.java.name, it.component!!.className)
            assertEquals("scan", it.getStringExtra("action"))
        }
    }
}
