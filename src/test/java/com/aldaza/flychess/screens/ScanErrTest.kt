/*
 * Opens the scan-error screen for two statuses. no_account shows only its message. no_code shows
 * help lines and two buttons and plays a voice that its icon toggles and pausing stops; its
 * buttons start login or a new scan, and destroying it clears the current user and releases the
 * voice.
 */
package com.aldaza.flychess.screens

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.view.MainActivity
import com.aldaza.flychess.view.ScanErrActivity
import com.aldaza.flychess.view.ScanErrStatus
import com.aldaza.flychess.view.StudentLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

class ScanErrTest : AppTest() {
    /**
     * Passes the status as its enum name in the "status" extra and runs setup, then returns the
     * controller so the test can drive the lifecycle steps.
     */
    private fun open(status: ScanErrStatus) = Robolectric.buildActivity(
        ScanErrActivity::class.java, Intent(app, ScanErrActivity::class.java).putExtra("status", status.name)
    ).setup()

    @Test
    fun errorScreenShowsMessageButtonsAndVoice() {
        val players = mutableListOf<MediaPlayer>()
        // Collects every MediaPlayer that is created, so the test can reach the screen's voice
        // player.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }

        val noAccount = open(ScanErrStatus.no_account).get()
        assertEquals("该账号没有信息 联系老师添加哟", noAccount.binding.tvDesc.text)
        assertEquals(View.GONE, noAccount.binding.btnScan.visibility)
        assertEquals(View.GONE, noAccount.binding.btnAccountLogin.visibility)

        app.currentUser = StudentData("st1")
        val controller = open(ScanErrStatus.no_code)
        val noCode = controller.get()
        assertEquals(listOf("二维码无法识别", "1. 请确认二维码完整清晰", "2. 请确认扫描的是本应用的登录码", "3. 也可以使用账号登录", "重新扫码", "账号登录"), texts(noCode))
        // no_code was opened last, so its voice is the last player created.
        val voice = players.last()
        assertTrue(voice.isPlaying)
        noCode.binding.ivVoice.performClick()
        assertFalse(voice.isPlaying)
        noCode.binding.ivVoice.performClick()
        assertTrue(voice.isPlaying)
        controller.pause()
        assertFalse(voice.isPlaying)
        controller.resume()

        // This click finishes the screen, yet the scan button below still starts MainActivity with
        // the "scan" action.
        noCode.binding.btnAccountLogin.performClick()
        assertEquals(StudentLoginActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(noCode.isFinishing)
        noCode.binding.btnScan.performClick()
        nextStarted().let { assertEquals(MainActivity::class.java.name, it.component!!.className); assertEquals("scan", it.getStringExtra("action")) }
        controller.destroy()
        assertNull(app.currentUser)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(voice).state)
    }
}
