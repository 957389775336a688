/*
 * Checks that a held package follows the status FakeBackend reports for its password. A
 * network-return event rechecks after status 3, and an activity resume rechecks after status 2.
 * The shared helper fires every registered network callback.
 */
package com.aldaza.flychess.packages

import android.content.Context
import android.net.ConnectivityManager
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.stub.FakeBackend
import com.aldaza.flychess.view.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Tells the app's network listeners that the network is back. */
fun AppTest.networkReturns() {
    val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Each registered callback gets a new network with empty capabilities, so any listener that
    // reacts to a capability change is triggered.
    shadowOf(cm).networkCallbacks.forEach {
        it.onCapabilitiesChanged(ShadowNetwork.newInstance(1), ShadowNetworkCapabilities.newInstance())
    }
}

class PasswordCheckTest : AppTest() {
    @Test
    fun heldPackagesFollowTheServer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val f = openPackages(main.get())
        load(f, "123456")
        waitFor("the project in effect") { rows(f).singleOrNull()?.contains("已生效") == true }

        // With status 3 on the server the row reads 已失效 after the next network event. With status
        // 2 it reads 已生效 again after a pause and resume, with no network event.
        FakeBackend.packages[0].status = 3
        networkReturns()
        waitFor("the project disabled") { rows(f).single().contains("已失效") }

        FakeBackend.packages[0].status = 2
        main.pause().resume()
        waitFor("the project in effect again") { rows(f).single().contains("已生效") }
    }
}
