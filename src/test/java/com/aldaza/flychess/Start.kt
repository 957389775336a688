/*
 * Starts the app from LaunchActivity and waits until either a dialog appears or the launcher
 * finishes. It then prints the backend base URL, the class name and every visible text on the
 * screen, followed by the latest dialog's texts. It asserts nothing and fails only if waitFor
 * times out.
 */
package com.aldaza.flychess

import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.view.LaunchActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The start command: opens the launcher as Android would and prints the screen it reached. */
class Start : AppTest() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        waitFor("the first screen") { ShadowDialog.getLatestDialog() != null || activity.isFinishing }
        println("Backend stand-in: ${RetrofitServiceManager.base_url}")
        println("Screen: ${activity.javaClass.simpleName}")
        texts(activity).forEach { println("  $it") }
        // Printed only if some dialog has been shown. Its texts are marked so they stand apart
        // from the screen's own texts.
        ShadowDialog.getLatestDialog()?.let { d -> texts(d.window!!.decorView).forEach { println("  [dialog] $it") } }
    }
}
