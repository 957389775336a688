/*
 * Entry screen that gates the app behind a first-run agreement. On launch it reads IS_NOT_FIRST:
 * once that flag is set, it waits briefly and opens MainActivity. Otherwise it shows a consent
 * dialog whose linked titles open AgreementWebViewActivity with a matching type extra. Agreeing
 * stores the flag and continues, while refusing offers a choice to quit or to read again.
 */
package com.aldaza.flychess.view

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SPUtils
import com.aldaza.flychess.data.SPStrings
import com.aldaza.flychess.widget.IosAlertDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDensity(this)
        lifecycleScope.launch {
            // SPUtils.getBoolean returns false for a missing key, so a fresh install always
            // reaches the dialog.
            if(!SPUtils.getInstance().getBoolean(SPStrings.IS_NOT_FIRST)) showDialog()
            else {
                delay(200)
                startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
                finish()
            }
        }
    }

    private fun showDialog(){
        // Span offsets are UTF-16 indices into the joined text. The first line is 15 characters
        // plus the newline from appendLine, so the second line starts at 16 and 《服务协议》 sits at
        // 23–28. Editing any text before a title means recomputing its offsets.
        val builder = SpannableStringBuilder()
        builder.appendLine("感谢您信任并使用示例网校园版！")
        builder.appendLine("请务必审慎阅读《服务协议》和《隐私政策》充分了解详细信息。")
        builder.append("如您是未满18周岁的未成年人，您还需要通知您的监护人共同阅读《儿童隐私保护规则》，点击“同意并继续”代表您和您的监护人已阅读并同意全部条款。")
        // span offsets cover the bracketed document titles in the text above
        builder.setSpan(object :ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(this@LaunchActivity, AgreementWebViewActivity::class.java)
                    .putExtra("type","yhxy"))
            }
        },23,29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(object :ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(this@LaunchActivity, AgreementWebViewActivity::class.java)
                    .putExtra("type","yszc"))
            }
        },30,36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(object :ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(this@LaunchActivity, AgreementWebViewActivity::class.java)
                    .putExtra("type","et"))
            }
        },76,86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val dialog = IosAlertDialog(this).builder()
            .setMsg(builder)
            .setPositiveButton("同意并继续") {
                SPUtils.getInstance().put(SPStrings.IS_NOT_FIRST,true)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }.setNegativeButton("不同意") {
                val dialog1 = IosAlertDialog(this).builder().setTitle("需同意用户服务协议及隐私政策后我们才能继续为你提供服务。")
                dialog1.setNegativeButton("暂不使用") {
                    dialog1.dismiss()
                    finish()
                }.setPositiveButton("继续阅读") {
                    dialog1.dismiss()
                    // Builds a new consent dialog with new spans after the refusal prompt has been
                    // dismissed.
                    showDialog()
                }
                dialog1.setCancelable(false)
                dialog1.show()
            }
        // Both dialogs are non-cancelable, so their buttons are the only way out.
        dialog.setCancelable(false)
        dialog.show()
    }
}
