/*
 * Pins the outputs of the Room type converter, the byte-size formatter, the AES and MD5 helpers
 * and the start/finish date tests to fixed expected values. It also checks the upload count text
 * that VersionViewModel builds from stored answer statuses. The second test reuses the app
 * repository and replaces rows by id to change the counts.
 */
package com.aldaza.flychess.rules

import com.aldaza.flychess.AppTest
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.room.converter.StringTypeConverter
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.utils.CommonUtil
import com.aldaza.flychess.utils.MD5Util
import com.aldaza.flychess.utils.TimeUtils
import com.aldaza.flychess.viewmodel.VersionViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ConvertersTest : AppTest() {
    @Test
    fun convertersAndUtils() {
        val c = StringTypeConverter()
        assertEquals(listOf("a", "b"), c.stringToList("a,b"))
        assertEquals("a,b", c.listToString(listOf("a", "b")))
        // An empty list and a null string both convert to null, not to an empty value.
        assertEquals(listOf(null, null), listOf(c.listToString(emptyList()), c.stringToList(null)))
        // ProjectStatus maps to fixed integers: local_wait 0, err_net 6, err_download 8, and the
        // reverse mapping gives five for 5.
        assertEquals(listOf(0, 6, 8), listOf(ProjectStatus.local_wait, ProjectStatus.err_net, ProjectStatus.err_download).map { c.statusToInt(it) })
        assertEquals(listOf(ProjectStatus.local_wait, ProjectStatus.five, ProjectStatus.err_download), listOf(0, 5, 8).map { c.intToProjectStatus(it) })

        val sizes = listOf("1000", "1536", "150000", "1048576", "209715200", "5368709120", "abc", null)
        // Worked numbers with 1024 steps: 1000 stays in bytes, 1536/1024 = 1.5 KB, 150000/1024 ≈
        // 146.5 shown as 146 KB, and 5368709120 is 5.0 GB. The expected strings show one decimal
        // below 100 and none from 100 up; text that is not a number, or null, gives 未知.
        assertEquals(listOf("1000 B", "1.5 KB", "146 KB", "1.0 MB", "200 MB", "5.0 GB", "未知", "未知"), sizes.map { CommonUtil.byteToMB(it) })

        val body = "{\"student\":\"张三\",\"answers\":[1,2,3],\"project_id\":\"p1\"}"
        val sent = AESUtils.encode(body)
        assertNotEquals(body, sent)
        // decode takes the encoded string's bytes and must return the original JSON with its
        // Chinese text unchanged.
        assertEquals(body, AESUtils.decode(sent.toByteArray()))
        // The MD5 digest is compared as a 32-character lowercase hex string.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5String("123456"))

        val dates = listOf("2000-01-01 00:00:00", "2999-01-01 00:00:00", null, "2000-01-01")
        // A past, null or date-only value counts as started, while only the full past timestamp
        // counts as finished.
        assertEquals(listOf(true, false, true, true), dates.map { TimeUtils.hasStart(it) })
        assertEquals(listOf(true, false, false, false), dates.map { TimeUtils.hasFinish(it) })
    }

    @Test
    fun uploadCountText() {
        val repo = app.dateBaseRepository
        val vm = VersionViewModel(repo)
        vm.bindAnswerCnt()
        // Rows with ids 1..6 get statuses 2, 2, -1, 1, 3, 0. The expected text 2 / 1 matches the
        // two rows at 2 and the one at -1.
        val rows = listOf(2, 2, -1, 1, 3, 0).mapIndexed { i, s -> AnswerData(id = i + 1, student_id = "o$i", submitStatus = s) }
        runBlocking { rows.forEach { repo.saveAnswer(it) } }
        waitFor("counts") { vm.uploadCntFlow.value == "（ 2 / 1 ）" }
        // Saving the first three rows again with the same ids and status 1 leaves no row at 2 or
        // -1, and the text becomes empty.
        runBlocking { rows.take(3).forEach { repo.saveAnswer(it.copy(submitStatus = 1)) } }
        waitFor("no counts") { vm.uploadCntFlow.value == "" }
    }
}
