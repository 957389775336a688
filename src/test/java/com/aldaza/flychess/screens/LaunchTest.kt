/*
 * Checks app start-up and the first-run consent flow. Prefs for the current student and both
 * environments are written first, along with a project still downloading, and app.onCreate() is
 * run again to restore them. Three launches follow. The first refuses consent twice and closes
 * without marking first run done. The second accepts and opens MainActivity. The third skips the
 * dialog and moves on after a short delay.
 */
package com.aldaza.flychess.screens

import android.os.Looper
import android.view.View
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.ClassInfoData
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.ProjectVersionData
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.view.LaunchActivity
import com.aldaza.flychess.view.MainActivity
import com.blankj.utilcode.util.SPUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {
    private fun click(id: Int) = latestDialog().findViewById<View>(id).performClick()

    @Test
    fun startRestoresSettingsAndAsksConsentOnce() {
        val student = StudentData("st1", "p1", name = "张一", school = ClassInfoData("实验学校"))
        // Serializes through reflection over the Kotlin data class, and the restored user must
        // equal it field by field.
        val json = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build().adapter(StudentData::class.java).toJson(student)
        SPUtils.getInstance().put("current_student", json)
        SPUtils.getInstance().put("DEBUG_ENV", "dev")
        SPUtils.getInstance().put("RES_ENV", "debug")
        runBlocking { app.dateBaseRepository.saveData(ProjectVersionData("p9", status = ProjectStatus.local_download)) }
        // onCreate runs again after the prefs are written, so the restore reads these values and
        // not the ones from the test application's first start.
        app.onCreate()
        assertEquals(student, app.currentUser)
        assertEquals("https://dev.flyquiz.example/", RetrofitServiceManager.base_url)
        assertTrue(app.res_url, app.res_url.endsWith("/fe/dev/version.json"))
        // The start-up sweep turns a project left in local_download into err_net.
        waitFor("err_net") { runBlocking { app.dateBaseRepository.getProject("p9")?.status } == ProjectStatus.err_net }

        val first = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        waitFor("consent") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The first refusal shows a second dialog with the notice text. Agreeing there brings back
        // the consent dialog, and refusing both dialogs finishes the activity.
        click(R.id.btn_neg)
        assertEquals("需同意用户服务协议及隐私政策后我们才能继续为你提供服务。", texts(latestDialog().window!!.decorView)[0])
        click(R.id.btn_pos)
        assertTrue(texts(latestDialog().window!!.decorView).contains("同意并继续"))
        click(R.id.btn_neg)
        click(R.id.btn_neg)
        assertTrue(first.isFinishing)
        // IS_NOT_FIRST stays false after a refusal, so the next launch asks again.
        assertFalse(SPUtils.getInstance().getBoolean("IS_NOT_FIRST"))

        val second = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        waitFor("consent again") { ShadowDialog.getLatestDialog()?.isShowing == true }
        click(R.id.btn_pos)
        assertTrue(SPUtils.getInstance().getBoolean("IS_NOT_FIRST"))
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(second.isFinishing)

        val later = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // No dialog on a later launch; 250 ms of main-looper time is enough for the launch screen
        // to start MainActivity and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(later.isFinishing)
    }
}
