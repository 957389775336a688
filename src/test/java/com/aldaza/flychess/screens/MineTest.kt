/*
 * Drives the profile screen with a student logged in: it must show the student's fields, start the
 * upload and about screens, show a toast offline or add a DownLoadFragment online when update is
 * tapped, and start MainActivity after the confirm dialog of switch or quit.
 */
package com.aldaza.flychess.screens

import android.view.View
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.ClassInfoData
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.view.AboutActivity
import com.aldaza.flychess.view.DownLoadFragment
import com.aldaza.flychess.view.MainActivity
import com.aldaza.flychess.view.MineActivity
import com.aldaza.flychess.view.UploadActivityV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class MineTest : AppTest() {
    @Test
    fun mineShowsStudentAndOpensItsPlaces() {
        // Set before the activity is built, since the five values checked next must already be on
        // screen after setup.
        app.currentUser = StudentData(
            "st1", "p1", account = "1001", name = "张一", student_number = "01",
            class_info = ClassInfoData("一班"), school = ClassInfoData("实验学校")
        )
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        assertTrue(texts(mine).containsAll(listOf("张一", "1001", "实验学校", "一班", "01")))
        // Clicks the view with this id and returns the next Intent the activity started.
        fun opens(id: Int) = mine.findViewById<View>(id).performClick().let { nextStarted() }

        assertEquals(UploadActivityV2::class.java.name, opens(R.id.ll_upload).component!!.className)
        assertEquals(AboutActivity::class.java.name, opens(R.id.ll_about).component!!.className)

        offline {
            mine.binding.llUpdate.performClick()
            assertTrue(ShadowToast.showedCustomToast("无网络连接", R.id.toast_msg))
        }
        mine.binding.llUpdate.performClick()
        // Online, the same click adds a DownLoadFragment, which is polled through waitFor rather
        // than asserted at once.
        waitFor("resources dialog") { mine.supportFragmentManager.fragments.any { it is DownLoadFragment } }

        mine.binding.llSwitch.performClick()
        latestDialog().findViewById<View>(R.id.btn_pos).performClick()
        assertNull(app.currentUser)
        // Switch clears the user and starts MainActivity with the "scan" action; quit below starts
        // it with no action extra.
        nextStarted().let { assertEquals(MainActivity::class.java.name, it.component!!.className); assertEquals("scan", it.getStringExtra("action")) }
        mine.binding.llQuit.performClick()
        latestDialog().findViewById<View>(R.id.btn_pos).performClick()
        nextStarted().let { assertEquals(MainActivity::class.java.name, it.component!!.className); assertNull(it.getStringExtra("action")) }
    }
}
