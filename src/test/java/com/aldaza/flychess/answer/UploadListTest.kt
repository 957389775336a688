package com.aldaza.flychess.answer

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.stub.FakeBackend
import com.aldaza.flychess.view.UploadActivityV2
import com.aldaza.flychess.view.WebViewActivity
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class UploadListTest : AppTest() {
    /**
     * Builds a finished answer whose submitData JSON carries the same student id and time as the
     * row, so the body FakeBackend receives can be matched to the student.
     */
    private fun answer(oid: String, name: String, status: Int, time: String) = AnswerData(
        student_id = oid, student_name = name, class_name = "一班", project_name = "示例测评", finish = true, time = time,
        submitStatus = status, submitData = """{"student_id":"$oid","project_id":"p1","finished_time":"$time"}"""
    )

    @Test
    fun listUploadsRowsAndSendsTheLog() {
        seedPackage(res = true)
        runBlocking {
            app.dateBaseRepository.saveAnswer(answer("st1", "张一", -1, "2024-05-01 10:00:00"))
            app.dateBaseRepository.saveAnswer(answer("st2", "王二", 3, "2024-05-02 10:00:00"))
        }
        val list = Robolectric.buildActivity(UploadActivityV2::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // findViewHolderForAdapterPosition gives null for a position not yet laid out, which is
        // why row(1) is polled before any text is read.
        fun row(i: Int) = rv.findViewHolderForAdapterPosition(i)?.itemView
        fun text(i: Int, id: Int) = row(i)!!.findViewById<TextView>(id).text.toString()
        waitFor("rows") { row(1) != null }
        // Row 0 is st2 although st1 was saved first: with these two seeds the later time is listed
        // first. Status 3 shows the online success label with an empty button text, while status
        // -1 shows the failure label with an upload button.
        assertEquals(listOf("王二", "成功（在线版）", ""), listOf(text(0, R.id.tv_name), text(0, R.id.tv_status), text(0, R.id.tv_button)))
        assertEquals(listOf("张一", "上传失败", "上传"), listOf(text(1, R.id.tv_name), text(1, R.id.tv_status), text(1, R.id.tv_button)))

        row(1)!!.findViewById<View>(R.id.tv_button).performClick()
        waitFor("row upload") { row(1)?.let { text(1, R.id.tv_status) } == "上传成功" }
        // single() also fails if more than one answer arrived, so the click must upload only the
        // failed row, not the one already at status 3.
        assertEquals("st1", FakeBackend.answers.single()["student_id"])
        // The stored row must reach status 2 as well as the label changing, so the result is
        // persisted and not only shown.
        waitFor("saved") { runBlocking { app.dateBaseRepository.getAnswerByStudent("st1") }[0].submitStatus == 2 }

        // the OSS endpoint is not served: its requests go to a closed local port
        val closed = ServerSocket(0).use { it.localPort }
        val system = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(
                if (uri.host == "127.0.0.1") Proxy.NO_PROXY else Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", closed))
            )
            // connectFailed is abstract and must be overridden; doing nothing here keeps the same
            // single proxy for every select call.
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        try {
            list.findViewById<View>(R.id.btn_log).performClick()
            waitFor("log dialog") { texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.startsWith("提交ID：") } }
            // The id shown in the dialog must also be on the clipboard; the clipboard text is read
            // back and must follow the label prefix in the dialog line.
            val id = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
            assertTrue(texts(latestDialog().window!!.decorView).any { it.startsWith("提交ID：$id") })
            assertTrue(File(app.getExternalFilesDir(null), "log.zip").exists())
            assertTrue(click(latestDialog().window!!.decorView, "上传"))
            val log = nextStarted()
            assertEquals(WebViewActivity::class.java.name, log.component!!.className)
            assertEquals("log", log.getStringExtra("type"))
            assertEquals("log", app.currentUser!!.oid)
            // The refused proxy connection ends in the network-error toast, and log.zip is removed
            // afterwards even though its upload failed.
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast())
            assertFalse(File(app.getExternalFilesDir(null), "log.zip").exists())
        } finally {
            // Restoring in finally means a failed assertion cannot leave later tests with the
            // dead-port selector.
            ProxySelector.setDefault(system)
        }
    }
}
