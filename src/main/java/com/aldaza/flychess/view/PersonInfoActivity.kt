/*
 * Shows the current user's details and school image for confirmation, plays a confirm sound, and
 * on "yes" opens WebViewActivity or on "no" clears the current user and returns to MainActivity.
 * When the launching intent's "status" extra equals the name of StudentStatus.eight, the yes
 * button starts dimmed and inactive. startCheck then polls TimeUtils.hasStart with the "startTime"
 * extra once a second and restores the button once that check passes. The MediaPlayer created in
 * onCreate is paused in onPause and released in onDestroy.
 */
package com.aldaza.flychess.view

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.StudentStatus
import com.aldaza.flychess.databinding.ActivityPersonInfoBinding
import com.aldaza.flychess.utils.TimeUtils
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PersonInfoActivity : AppCompatActivity() {

    /**
     * Because it is lateinit, the isInitialized checks stop onPause and onDestroy from throwing if
     * onCreate never reached the assignment.
     */
    private lateinit var mediaPlayer: MediaPlayer
    lateinit var binding: ActivityPersonInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDensity()
        binding = ActivityPersonInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FlyApp.instance.currentUser?.let { setData(it) }
        // The default listener is set first so that the waiting branch below can remove it.
        binding.btnYes.setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java))
            finish()
        }

        // Putting the enum name on the left makes a missing extra (null) compare false, which
        // leaves the button active.
        if (StudentStatus.eight.name == intent.getStringExtra("status")) {
            binding.btnYes.alpha = 0.3f
            // Passing null removes the handler, so taps do nothing until startCheck installs a new
            // one.
            binding.btnYes.setOnClickListener(null)
            binding.btnText.text = "确认信息 等待答题"
            startCheck()
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.btnNo.setOnClickListener {
            FlyApp.instance.currentUser = null
            startActivity(Intent(this, MainActivity::class.java))
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.confirm)
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
    }

    private fun startCheck() {
        // The empty handler swallows any exception from the loop, which ends polling silently, and
        // lifecycleScope cancels the loop when the activity is destroyed.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // The first check runs after one second and then once per second, so a start time
            // reached at 2.5 s is noticed on the 3 s check.
            delay(1000)
            while (true) {
                if (TimeUtils.hasStart(intent.getStringExtra("startTime"))) {
                    binding.btnYes.alpha = 1f
                    binding.btnText.text = "这是我 开始挑战"
                    binding.btnYes.setOnClickListener {
                        startActivity(Intent(this@PersonInfoActivity, WebViewActivity::class.java))
                        finish()
                    }
                    // Breaking out ensures the listener and text are set only once.
                    break
                }
                delay(1000)
            }
        }
    }

    private fun setData(currentUser: StudentData) {
        binding.tvName.text = currentUser.name
        binding.tvSchool.text = currentUser.school?.name
        binding.tvSchool1.text = currentUser.school?.name
        binding.tvClass.text = currentUser.class_info?.name
        binding.tvStudentNumber.text = currentUser.student_number
        // The path is external files dir/projects/<project_id>/ followed by only the path part of
        // the school's img_url. With no school or img_url no image is loaded.
        val imgUrl = currentUser.school?.img_url ?: return
        val absolutePath = StringBuilder().apply {
            append(FlyApp.appContext.getExternalFilesDir(null)?.path)
            append(File.separator)
            append("projects")
            append(File.separator)
            append(currentUser.project_id)
            append(File.separator)
            append(Uri.parse(imgUrl).path)
        }.toString()
        // A fresh ImageLoader is built on each call; ImageDecoderDecoder needs API 28 (P), and
        // GifDecoder covers older devices, so animated images can still play.
        val builder = ImageLoader.Builder(this)
        builder.components {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        val imageLoader = builder.build()
        // enqueue loads asynchronously and delivers the result straight into binding.iv.
        imageLoader.enqueue(
            ImageRequest.Builder(binding.iv.context)
                .data(absolutePath)
                .target(binding.iv)
                .build()
        )
    }
}
