/*
 * Checks the debug screen: it shows the default environment, the service and resource URLs, and
 * the resource version file read from external storage. It switches the resource environment from
 * the radio button and the service environment from the text field. Each switch is checked in
 * SharedPreferences and in the URL it rebuilds, and the screen closes after a successful save.
 */
package com.aldaza.flychess.screens

import android.view.View
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.view.DebugActivity
import com.blankj.utilcode.util.SPUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class DebugTest : AppTest() {
    @Test
    fun debugShowsVersionsAndSwitchesEnvironment() {
        // The version file is written before the screen is built, and its raw JSON text must
        // appear unchanged.
        File(app.getExternalFilesDir(null), "build-version.json").writeText("""{"version":"abc1234"}""")
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val b = debug.binding
        assertEquals("www", b.tvEnv.text.toString())
        assertEquals("www", b.et.text.toString())
        assertTrue(b.tvEnvDesc.text.contains(RetrofitServiceManager.base_url) && b.tvEnvDesc.text.contains(app.res_url))
        waitFor("resource version") { b.tvVersion.text == """{"version":"abc1234"}""" }

        // The field is set to dev before the radio click, and the rebuilt resource URL uses that
        // text.
        b.et.setText("dev")
        b.rbDebug.performClick()
        assertEquals(View.VISIBLE, b.btn.visibility)
        assertEquals("debug", SPUtils.getInstance().getString("RES_ENV"))
        assertTrue(app.res_url, app.res_url.endsWith("/fe/dev/version.json"))
        // With an empty field the save shows the not-entered toast and changes nothing, and the
        // activity stays open for the next try.
        b.et.setText("")
        b.btn.performClick()
        assertTrue(ShadowToast.showedCustomToast("未输入", R.id.toast_msg))
        b.et.setText("dev")
        b.btn.performClick()
        // A non-empty value is saved as DEBUG_ENV, rebuilds base_url for that environment, shows
        // success and finishes the activity.
        assertEquals("dev", SPUtils.getInstance().getString("DEBUG_ENV"))
        assertTrue(RetrofitServiceManager.base_url, RetrofitServiceManager.base_url.startsWith("https://dev."))
        assertTrue(ShadowToast.showedCustomToast("success", R.id.toast_msg))
        assertTrue(debug.isFinishing)
    }
}
