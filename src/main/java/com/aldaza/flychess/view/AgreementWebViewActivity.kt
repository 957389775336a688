package com.aldaza.flychess.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.aldaza.flychess.databinding.ActivityAgreementBinding

class AgreementWebViewActivity : AppCompatActivity() {

    companion object {
    }


    lateinit var binding: ActivityAgreementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before inflate, so any density change it makes is already in effect when the
        // layout is built.
        setDensity(this)
        binding = ActivityAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        // The type extra must match the keys LaunchActivity sends. A missing or unknown type
        // leaves the title empty and loads no PDF.
        when (intent.getStringExtra("type")) {
            "yhxy" -> {
                binding.title.text = "服务协议"
                // Each case loads a bundled asset by exact file name. The viewer options are
                // repeated in all three cases, so a change must be made in each.
                binding.mWebview.fromAsset("fwxy.pdf")
                    .enableSwipe(true) // 是否允许翻页
                    .enableDoubletap(false) // whether double tap should change zoom level
                    .swipeHorizontal(false)
                    .pageSnap(false)
                    .autoSpacing(true) // auto spacing between pages to fit screen width
                    .pageFling(true) // 一页一页翻动; make a fling change only a single page like ViewPager
                    .load()
            }
            "yszc" -> {
                binding.title.text = "隐私政策"
                binding.mWebview.fromAsset("yszc.pdf")
                    .enableSwipe(true) // 是否允许翻页
                    .enableDoubletap(false) // whether double tap should change zoom level
                    .swipeHorizontal(false)
                    .pageSnap(false)
                    .autoSpacing(true) // auto spacing between pages to fit screen width
                    .pageFling(true) // 一页一页翻动; make a fling change only a single page like ViewPager
                    .load()
            }
            "et" -> {
                binding.title.text = "儿童隐私保护规则"
                binding.mWebview.fromAsset("et.pdf")
                    .enableSwipe(true) // 是否允许翻页
                    .enableDoubletap(false) // whether double tap should change zoom level
                    .swipeHorizontal(false)
                    .pageSnap(false)
                    .autoSpacing(true) // auto spacing between pages to fit screen width
                    .pageFling(true) // 一页一页翻动; make a fling change only a single page like ViewPager
                    .load()
            }
        }
    }
}
