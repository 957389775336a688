/*
 * Checks the in-app update path from the about screen and from the main screen menu.
 * FakeBackend.appBuild decides whether a newer build is offered, and FakeBackend.apk holds the
 * bytes that must come out of the install intent's content URI. One download is made to fail by
 * changing the advertised build between the prompt and the accept, and then it is retried. The
 * shared helpers wait for the update dialog and verify the installer hand-off.
 */
package com.aldaza.flychess.packages

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.stub.FakeBackend
import com.aldaza.flychess.view.AboutActivity
import com.aldaza.flychess.view.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AppUpdateTest : AppTest() {
    /**
     * The same MIME type is required on the install intent and on the filter registered for the
     * installer activity.
     */
    private val apkType = "application/vnd.android.package-archive"

    /**
     * FakeBackend is shared by all tests, so the advertised build is reset to 113 after each test;
     * at 113 the check reports no update.
     */
    @After
    fun backToThisBuild() { FakeBackend.appBuild = 113 }

    private fun waitForUpdateDialog() =
        waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains("发现新版本") } == true }

    /**
     * Accepts the prompt and checks the hand-off: a VIEW intent of the apk type for a content URI
     * from the app's FileProvider authority. The bytes read back through the ContentResolver must
     * equal FakeBackend.apk, which proves the download was written and shared.
     */
    private fun acceptUpdateAndInstall() {
        waitForUpdateDialog()
        latestDialog().findViewById<View>(R.id.btn_pos).performClick()
        val install = nextStarted()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals(apkType, install.type)
        assertEquals("com.aldaza.flychess.fileProvider", install.data!!.authority)
        assertArrayEquals(FakeBackend.apk, app.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }

    @Test
    fun newerBuildIsDownloadedAndHandedToTheInstaller() {
        // Registers an installer activity with a filter for content URIs of the apk type, so the
        // VIEW intent has an activity to resolve to.
        val installer = ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart")
        shadowOf(app.packageManager).addActivityIfNotPresent(installer)
        shadowOf(app.packageManager).addIntentFilterForActivity(installer, IntentFilter(Intent.ACTION_VIEW).apply {
            addDataScheme("content"); addDataType(apkType)
        })

        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.binding.llUpdate.performClick()
        waitFor("the up-to-date notice") { latestToast() == "当前已是最新版本" }

        FakeBackend.appBuild = 114
        FakeBackend.apk = "new build".toByteArray()
        about.binding.llUpdate.performClick()
        waitForUpdateDialog()
        // Raising the build after the prompt is shown and before it is accepted makes the download
        // fail, as the expected toast and the closed dialog show.
        FakeBackend.appBuild = 115
        latestDialog().findViewById<View>(R.id.btn_pos).performClick()
        waitFor("the failed download") { latestToast() == "下载失败" }
        assertFalse(latestDialog().isShowing)
        // Going back to 114 and asking again lets the same flow succeed.
        FakeBackend.appBuild = 114
        about.binding.llUpdate.performClick()
        acceptUpdateAndInstall()

        // The main screen runs the version check on start. Once hasNewAPP is set, the head menu
        // shows the app update dot and the same install flow works from there.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the version check") { main.versionModel.hasNewAPP }
        tapMenu(main, R.id.tv_app_update)
        assertEquals(View.VISIBLE, shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.dot_app).visibility)
        acceptUpdateAndInstall()
    }
}
