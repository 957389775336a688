/*
 * Drives EndActivity for a student whose finished answer is stored with submitStatus 1. The screen
 * reports the answer as not uploaded and plays a sound. With no network the upload is refused;
 * with a network it reaches FakeBackend and the stored status becomes 2. The test then walks the
 * head popup menu and the quit button, restoring currentUser before each step that clears it.
 * Destroying the activity must leave the player in the END state.
 */
package com.aldaza.flychess.answer

import android.media.MediaPlayer
import android.view.View
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.stub.FakeBackend
import com.aldaza.flychess.view.DownLoadFragment
import com.aldaza.flychess.view.EndActivity
import com.aldaza.flychess.view.MainActivity
import com.aldaza.flychess.view.MineActivity
import com.aldaza.flychess.view.UploadActivityV2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

class EndTest : AppTest() {
    @Test
    fun endScreenUploadsTheAnswerAndOffersTheMenu() {
        seedPackage()
        val repo = app.dateBaseRepository
        // runBlocking lets the repository's suspend calls finish before the activity is built, so
        // EndActivity starts with the user and the current answer already set.
        val student = runBlocking { repo.getStudentByOid("st1") }
        app.currentUser = student
        runBlocking {
            repo.saveAnswer(AnswerData(student_id = "st1", student_name = "张一", finish = true, submitStatus = 1,
                submitData = """{"student_id":"st1","project_id":"p1","finished_time":"2024-05-01 10:00:00"}"""))
            // currentAnswer is set before the activity is created, so the screen has an answer to
            // show from the first frame.
            repo.currentAnswer = repo.getAnswerByStudent("st1")[0]
        }
        val controller = Robolectric.buildActivity(EndActivity::class.java).setup()
        val end = controller.get()
        val b = end.binding
        waitFor("state") { b.tvUpload.text == "张一 答卷暂未上传" }
        assertEquals(View.VISIBLE, b.btnUpload.visibility)
        // mediaPlayer is private, so reflection reads it. The reference is kept so that its state
        // can be checked again after destroy.
        val player = EndActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(end) as MediaPlayer
        assertTrue(player.isPlaying)

        // The refused upload must not reach FakeBackend, which the next line checks.
        offline { b.btnUpload.performClick(); waitFor("offline toast") { ShadowToast.showedCustomToast("网络未链接，请检查后重试", R.id.toast_msg) } }
        assertTrue(FakeBackend.answers.isEmpty())
        b.btnUpload.performClick()
        waitFor("upload") { b.tvUpload.text == "张一 答卷上传成功" }
        assertEquals(View.GONE, b.btnUpload.visibility)
        // The stored row is polled rather than asserted at once, so the test allows it to update
        // after the label has changed.
        waitFor("saved") { runBlocking { repo.getAnswerByStudent("st1") }[0].submitStatus == 2 }
        assertEquals("st1", FakeBackend.answers.single()["student_id"])

        // Each action opens the popup again from the head icon and clicks an item in the content
        // of the latest PopupWindow.
        fun menu(id: Int) {
            b.ivHead.performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()
        }
        menu(R.id.tv_upload)
        assertEquals(UploadActivityV2::class.java.name, nextStarted().component!!.className)
        menu(R.id.tv_mine)
        assertEquals(MineActivity::class.java.name, nextStarted().component!!.className)
        menu(R.id.tv_res_update)
        // Resource update opens a DownLoadFragment inside this activity instead of starting a
        // screen.
        waitFor("resources dialog") { end.supportFragmentManager.fragments.any { it is DownLoadFragment } }
        menu(R.id.tv_logout)
        // The logout menu item only asks for confirmation. The user is cleared when the dialog's
        // positive button is clicked.
        latestDialog().findViewById<View>(R.id.btn_pos).performClick()
        assertNull(app.currentUser)
        // Logout cleared the user, so it is put back before switching accounts, which clears it
        // again.
        app.currentUser = student
        menu(R.id.tv_switch)
        latestDialog().findViewById<View>(R.id.btn_pos).performClick()
        assertNull(app.currentUser)
        nextStarted().let {
            assertEquals(MainActivity::class.java.name, it.component!!.className)
            assertEquals("scan", it.getStringExtra("action"))
        }
        app.currentUser = student
        b.btnQuit.performClick()
        assertNull(app.currentUser)
        assertTrue(end.isFinishing)
        // Destroying the activity is what releases the player. A released MediaPlayer is in the
        // END state.
        controller.destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }
}
