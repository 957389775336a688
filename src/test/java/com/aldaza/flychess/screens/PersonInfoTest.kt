/*
 * Runs the identity screen twice. First, with the school image already saved locally, it must show
 * the student and load the image, and "no" must clear the user, return to MainActivity and release
 * the sound player on destroy. Then, with a begin time a few seconds ahead, the button must wait
 * and do nothing until that time passes, and then start WebViewActivity.
 */
package com.aldaza.flychess.screens

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.ClassInfoData
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.StudentStatus
import com.aldaza.flychess.view.MainActivity
import com.aldaza.flychess.view.PersonInfoActivity
import com.aldaza.flychess.view.WebViewActivity
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

class PersonInfoTest : AppTest() {
    @Test
    fun confirmIdentityThenWaitForBeginDate() {
        val student = StudentData(
            "st1", "p1", account = "1001", name = "张一", student_number = "01",
            class_info = ClassInfoData("一班"), school = ClassInfoData("实验学校", "s1", "http://host/img/s1.png")
        )
        // The file sits under project p1 and school s1 from the student above, and holds a real
        // bitmap so the image view can decode it.
        File(app.getExternalFilesDir(null), "projects/p1/img/s1.png").apply { parentFile!!.mkdirs() }
            .writeBytes(app.resources.openRawResource(R.mipmap.icon_head).readBytes())
        app.currentUser = student

        val controller = Robolectric.buildActivity(PersonInfoActivity::class.java).setup()
        val confirm = controller.get()
        assertTrue(texts(confirm).containsAll(listOf("张一", "实验学校", "一班", "01", "这是我 开始挑战")))
        waitFor("school image") { confirm.binding.iv.drawable != null }
        confirm.binding.btnNo.performClick()
        assertNull(app.currentUser)
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        // Read by reflection because the field is private; END is the state a MediaPlayer reaches
        // after release.
        val sound = PersonInfoActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(confirm) as MediaPlayer
        controller.destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).state)

        app.currentUser = student.copy(school = null)
        // The format drops milliseconds, so the begin time is 2 to 3 seconds away, which is about
        // three one-second steps of the loop below.
        val begin = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 3000)
        val intent = Intent(app, PersonInfoActivity::class.java)
            .putExtra("status", StudentStatus.eight.name).putExtra("startTime", begin)
        val waiting = Robolectric.buildActivity(PersonInfoActivity::class.java, intent).setup().get()
        assertEquals("确认信息 等待答题", waiting.binding.btnText.text)
        waiting.binding.btnYes.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        waitFor("begin date") {
            // Advances the main looper's clock by one second per poll, so delayed work runs
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            waiting.binding.btnText.text == "这是我 开始挑战"
        }
        assertEquals(1f, waiting.binding.btnYes.alpha)
        waiting.binding.btnYes.performClick()
        assertEquals(WebViewActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(waiting.isFinishing)
    }
}
