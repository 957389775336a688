/*
 * Checks that the consent dialog on the launch screen links three documents. The tip text must
 * hold exactly three clickable spans over the bracketed titles. Clicking each one must start
 * AgreementWebViewActivity, and that screen, built from the started intent, must show the matching
 * title and file name.
 */
package com.aldaza.flychess.screens

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.view.AgreementWebViewActivity
import com.aldaza.flychess.view.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class AgreementTest : AppTest() {
    @Test
    fun consentLinksOpenTheirDocuments() {
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        waitFor("consent") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tip = latestDialog().findViewById<TextView>(R.id.txt_tip)
        val text = tip.text as Spanned
        // Sorting by start position pairs the spans with the expected list in text order, whatever
        // order getSpans returns them in.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        val expected = listOf(
            Triple("《服务协议》", "服务协议", "fwxy.pdf"),
            Triple("《隐私政策》", "隐私政策", "yszc.pdf"),
            Triple("《儿童隐私保护规则》", "儿童隐私保护规则", "et.pdf")
        )
        assertEquals(3, spans.size)
        spans.zip(expected).forEach { (span, want) ->
            assertEquals(want.first, text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
            // Clicking the span with the tip view must start the activity, which is then read from
            // the started intents.
            span.onClick(tip)
            val intent = nextStarted()
            assertEquals(AgreementWebViewActivity::class.java.name, intent.component!!.className)
            val page = Robolectric.buildActivity(AgreementWebViewActivity::class.java, intent).setup().get()
            assertEquals(want.second, page.binding.title.text)
            assertEquals(want.third, page.binding.mWebview.fileName)
        }
    }
}
