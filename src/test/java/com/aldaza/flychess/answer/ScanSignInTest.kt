/*
 * Follows scan sign-in on MainActivity. On the first press of the scan button, the positive button
 * of the first dialog ticks ivCheck, and a second dialog leads to the camera permission request.
 * After that, each scan starts CaptureActivity, and the test feeds a code back as its result. A
 * seeded student opens PersonInfoActivity. An unreadable code, or an unknown student while
 * offline, opens ScanErrActivity with a status. An unknown student while online opens
 * WebViewActivity with a toast. Project status and stored answers steer later scans, and a new
 * MainActivity with the project at status 6 starts a screen without any click.
 */
package com.aldaza.flychess.answer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.data.LoginData
import com.aldaza.flychess.stub.FakeBackend
import com.aldaza.flychess.view.EndActivity
import com.aldaza.flychess.view.MainActivity
import com.aldaza.flychess.view.PersonInfoActivity
import com.aldaza.flychess.view.ScanErrActivity
import com.aldaza.flychess.view.ScanErrStatus
import com.aldaza.flychess.view.WebViewActivity
import com.google.zxing.client.android.CaptureActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ScanSignInTest : AppTest() {
    @Test
    fun scanRoutesByStudentStatus() {
        seedPackage()
        // The student is added after seedPackage, so st3 is known only to FakeBackend and not to
        // the saved package.
        FakeBackend.projects["p1"]!!.students += FakeBackend.Student("st3", "1003", "123456", "李三")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.findViewById<View>(R.id.btn_scan).performClick()
        latestDialog().findViewById<View>(R.id.btn_pos).performClick()
        assertTrue(main.binding.ivCheck.isChecked)
        // click returns false when no view shows the text, so this assertion also fails if the
        // button is missing.
        assertTrue(click(latestDialog().window!!.decorView, "好"))
        waitFor("permission request") { shadowOf(main).lastRequestedPermission != null }
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).lastRequestedPermission.requestedPermissions[0])
        // Cleared so that nextStarted below sees only what the permission result starts.
        shadowOf(app).clearNextStartedActivities()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Granting the permission does not call the callback by itself, so the result is delivered
        // by calling it directly.
        main.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The first started intent must be CaptureActivity. Its result carries the scanned code in
        // the code extra, and the screen started in response is returned.
        fun scan(code: String): Intent {
            val request = nextStarted()
            assertEquals(CaptureActivity::class.java.name, request.component!!.className)
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("code", code))
            return nextStarted()
        }
        // With the permission already granted, pressing scan again goes straight to
        // CaptureActivity, with no dialogs.
        fun scanAgain(code: String): Intent {
            main.findViewById<View>(R.id.btn_scan).performClick()
            return scan(code)
        }

        assertEquals(PersonInfoActivity::class.java.name, scan(FakeBackend.qrCode("st1")).component!!.className)
        assertEquals("st1", app.currentUser!!.oid)

        scanAgain("not a code").let {
            assertEquals(ScanErrActivity::class.java.name, it.component!!.className)
            assertEquals(ScanErrStatus.no_code.name, it.getStringExtra("status"))
        }

        scanAgain(FakeBackend.qrCode("st3")).let {
            assertEquals(WebViewActivity::class.java.name, it.component!!.className)
            assertEquals(LoginData("1003", "p1", "123456"), it.getSerializableExtra("data"))
            // A student with no local resources is sent to the online page, and a toast tells the
            // user about the switch.
            assertTrue(ShadowToast.showedCustomToast("无本地资源，已为您切换为在线版", R.id.toast_msg))
        }
        // Without a network, the same student cannot be looked up and ends on the no_account
        // status.
        offline {
            scanAgain(FakeBackend.qrCode("st3")).let {
                assertEquals(ScanErrActivity::class.java.name, it.component!!.className)
                assertEquals(ScanErrStatus.no_account.name, it.getStringExtra("status"))
            }
        }

        runBlocking { app.dateBaseRepository.updateProjectStatus("p1", 3) }
        offline {
            scanAgain(FakeBackend.qrCode("st2")).let {
                assertEquals(ScanErrActivity::class.java.name, it.component!!.className)
                assertEquals(ScanErrStatus.disable_project.name, it.getStringExtra("status"))
            }
        }
        // Status 2 is the value seedPackage waits for after download, so this restores the seeded
        // state before the answer cases.
        runBlocking { app.dateBaseRepository.updateProjectStatus("p1", 2) }
        // An unfinished answer sends the student back to the page, while a finished and uploaded
        // one goes to EndActivity. The scan still sets currentUser in that case.
        runBlocking { app.dateBaseRepository.saveAnswer(AnswerData(student_id = "st1", finish = false)) }
        assertEquals(WebViewActivity::class.java.name, scanAgain(FakeBackend.qrCode("st1")).component!!.className)
        runBlocking { app.dateBaseRepository.saveAnswer(AnswerData(student_id = "st2", submitStatus = 2, finish = true)) }
        assertEquals(EndActivity::class.java.name, scanAgain(FakeBackend.qrCode("st2")).component!!.className)
        assertEquals("st2", app.currentUser!!.oid)

        runBlocking { app.dateBaseRepository.updateProjectStatus("p1", 6) }
        // Only creating the activity is needed. It starts the next screen by itself, carrying a
        // LoginData for account 1002.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(LoginData("1002", "p1", "123456"), nextStarted().getSerializableExtra("data"))
    }
}
