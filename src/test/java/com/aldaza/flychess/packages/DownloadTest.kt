/*
 * Exercises fetching a resource package by password in the package dialog, through shared helpers
 * that other test files also use. The helpers open the head menu, find the DownLoadFragment once
 * it is resumed, type a password, read the row texts and read the latest toast. The first test
 * covers the input checks, a successful fetch and what it writes to files, prefs and the student
 * table, then a duplicate fetch, a delete and a refetch. The second test blocks unpacking by
 * putting a file where the projects directory should be, then retries after removing it.
 */
package com.aldaza.flychess.packages

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.view.DownLoadFragment
import com.aldaza.flychess.view.MainActivity
import com.aldaza.flychess.view.MineActivity
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Opens the head menu of [activity] and taps [item] in it. */
fun AppTest.tapMenu(activity: MainActivity, item: Int) {
    activity.binding.ivHead.performClick()
    shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick()
}

/**
 * The default open casts to MainActivity and taps the package item of its head menu. Any other
 * activity must pass its own open lambda, as MineActivity does, or the cast throws.
 */
fun AppTest.openPackages(
    activity: AppCompatActivity, open: () -> Unit = { tapMenu(activity as MainActivity, R.id.tv_res_update) }
): DownLoadFragment {
    open()
    var f: DownLoadFragment? = null
    waitFor("the package dialog") {
        f = activity.supportFragmentManager.fragments.filterIsInstance<DownLoadFragment>().firstOrNull()
        // f is assigned inside the wait, so the returned fragment is the one seen resumed, and f!!
        // cannot be null once the wait has returned.
        f?.isResumed == true
    }
    return f!!
}

fun AppTest.load(f: DownLoadFragment, password: String) {
    f.requireView().findViewById<EditText>(R.id.et_pwd).setText(password)
    f.requireView().findViewById<View>(R.id.tv_load).performClick()
}

/**
 * Reads only the children currently attached to the RecyclerView, giving one list of texts per row
 * and in display order.
 */
fun rows(f: DownLoadFragment) = f.requireView().findViewById<RecyclerView>(R.id.rv).let { rv ->
    (0 until rv.childCount).map { AppTest.texts(rv.getChildAt(it)) }
}

/**
 * Prefers the text of a custom toast's toast_msg view and falls back to a plain toast's text.
 */
fun latestToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_msg)?.text?.toString()
    ?: ShadowToast.getTextOfLatestToast()

class DownloadTest : AppTest() {
    @Test
    fun fetchesPackageByPassword() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val f = openPackages(main)

        // The empty-password and offline messages are asserted without waiting, so both must be
        // shown synchronously on the click, before any request.
        load(f, "")
        assertEquals("请输入口令", latestToast())
        offline {
            load(f, "123456")
            assertEquals("无网络连接", latestToast())
        }

        load(f, "123456")
        waitFor("the project in effect") { rows(f).singleOrNull()?.contains("已生效") == true }
        val row = rows(f)[0]
        assertEquals(listOf("123456", "示例口令", "示例测评"), row.take(3))
        // The fourth text is a size string such as one ending in B or KB; the message passed to
        // assertTrue is that text, for a readable failure.
        assertTrue(row[3], row[3].endsWith("B"))

        val dir = app.getExternalFilesDir(null)!!
        assertTrue(File(dir, "index.html").exists())
        assertTrue(SPUtils.getInstance().getString("resource_version").isNotEmpty())
        assertTrue(File(dir, "projects/p1/project.json").exists())
        // The package's student list is stored, so the two accounts come back from the database,
        // sorted because row order is not fixed.
        assertEquals(listOf("1001", "1002"), runBlocking { app.dateBaseRepository.getAllStudent() }.mapNotNull { it.account }.sorted())

        load(f, "123456")
        waitFor("the repeat notice") { latestToast() == "内容已存在，无需加载" }

        // Deleting needs the confirm dialog's positive button; only then does the adapter become
        // empty and the same password fetch again.
        f.requireView().findViewById<RecyclerView>(R.id.rv).getChildAt(0).findViewById<View>(R.id.tv_del).performClick()
        latestDialog().findViewById<View>(R.id.btn_pos).performClick()
        waitFor("the row deleted") { f.requireView().findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount == 0 }
        load(f, "123456")
        waitFor("the package fetched again") { rows(f).singleOrNull()?.contains("已生效") == true }
    }

    @Test
    fun failedProjectCanBeRetried() {
        // An empty regular file named projects means nothing can be created beneath that path, so
        // unpacking the project fails and the row offers a retry.
        val blocker = File(app.getExternalFilesDir(null), "projects").apply { deleteRecursively(); writeText("") }
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        val f = openPackages(mine) { mine.binding.llUpdate.performClick() }
        load(f, "123456")
        waitFor("the failed unzip") { rows(f).singleOrNull()?.containsAll(listOf("解压错误", "重试")) == true }

        blocker.delete()
        f.requireView().findViewById<RecyclerView>(R.id.rv).getChildAt(0).findViewById<View>(R.id.tv_retry).performClick()
        waitFor("the project in effect") { rows(f).singleOrNull()?.contains("已生效") == true }
        // The retried project is unpacked under the directory that was blocked before.
        assertTrue(File(blocker, "p1/account.json").exists())
    }
}
