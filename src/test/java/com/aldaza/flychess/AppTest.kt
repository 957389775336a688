/*
 * Base class for the Robolectric tests. Before each test it gives the new Application to
 * utilcodex, resets FakeBackend to its sample data and points the app at it; after each test it
 * clears the stored settings. Tests drive the app through waitFor, which alternates running queued
 * main-thread work with short sleeps so that work on other threads can finish. Helpers built on it
 * return the next started screen and the latest dialog, run a block with no network, and collect
 * on-screen text.
 */
package com.aldaza.flychess

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aldaza.flychess.stub.FakeBackend
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The app as Android starts it (FlyApp from the manifest, Hilt, Room), pointed at the backend
 * stand-in, which holds the sample package "123456" at the start of each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * A getter, so FlyApp.instance is read anew on every access instead of being kept from an
     * earlier test.
     */
    val app: FlyApp get() = FlyApp.instance

    @Before
    fun pointAtBackend() {
        // utilcodex keeps the first Application it saw; each test has a new one
        Utils.init(app)
        FakeBackend.start()
        // Clearing before seeding means data that one test adds to FakeBackend does not carry over
        // to the next test.
        FakeBackend.clear()
        FakeBackend.seedSample()
        FakeBackend.pointApp()
        // the sounds the screens play (res/raw) last a second here
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun forgetSettings() = SPUtils.getInstance().clear(true)

    /** Runs the main looper, with the background work going on, until [done] holds. */
    fun waitFor(what: String, seconds: Int = 20, done: () -> Boolean) {
        // With the default of 20 seconds, end lies 20000 ms ahead. The Long literal keeps the
        // product out of Int arithmetic.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            // idle() runs every task now due on the main looper. done is checked afterwards, so
            // even a condition that already holds costs one pass.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // fail throws, which is the only way out of the loop other than done holding.
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The next screen the app started, once it has started one. */
    fun nextStarted(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so the lambda keeps
        // it: a second read would return the next intent or null.
        waitFor("a started screen") { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Runs [block] with no network. */
    fun offline(block: () -> Unit) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        // A null active network makes the app see no connection. The finally block puts the
        // earlier info back even when the block fails an assertion.
        shadowOf(cm).setActiveNetworkInfo(null)
        try { block() } finally { shadowOf(cm).setActiveNetworkInfo(network) }
    }

    companion object {
        /** Every visible text under [view], in order. */
        fun texts(view: View): List<String> = when {
            // A view that is not visible cuts off its whole subtree, including any children marked
            // visible.
            view.visibility != View.VISIBLE -> emptyList()
            // Recursion goes depth-first in child order, so the texts come out in layout order.
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }

        fun texts(activity: Activity) = texts(activity.window.decorView)
    }
}
