/*
 * Shows a scan-failure screen and plays an error sound with an animated speaker icon. The message
 * and the visible buttons depend on the "status" extra, matched against ScanErrStatus names. The
 * user can close the screen, go back to scanning through MainActivity, or go to student login.
 * Whenever the screen is destroyed, the app's current user is cleared.
 */
package com.aldaza.flychess.view

import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R
import com.aldaza.flychess.databinding.ActivityScanErrBinding

class ScanErrActivity : AppCompatActivity() {
    lateinit var binding: ActivityScanErrBinding
    /**
     * Created in the first onResume, so onPause and onDestroy check isInitialized and skip it if
     * onResume never ran.
     */
    private lateinit var mediaPlayer: MediaPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDensity(this)
        binding = ActivityScanErrBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra is compared by enum name, so a null or unknown value matches no branch and
        // leaves the layout as inflated.
        intent.getStringExtra("status").let {
            // For every status except no_code, both the scan and login buttons are hidden, leaving
            // only the close icon as a way out.
            if(it==ScanErrStatus.no_account.name) {
                binding.tvDesc.text = "该账号没有信息 联系老师添加哟"
                binding.btnScan.visibility = View.GONE
                binding.btnAccountLogin.visibility = View.GONE
            }  else if(it==ScanErrStatus.no_project.name) {
                binding.tvDesc.text = "没有题目 无法进行答题 联系老师"
                binding.btnScan.visibility = View.GONE
                binding.btnAccountLogin.visibility = View.GONE
            } else if(it==ScanErrStatus.del_project.name) {
                binding.tvDesc.text = "后台已删除"
                binding.btnScan.visibility = View.GONE
                binding.btnAccountLogin.visibility = View.GONE
            } else if(it==ScanErrStatus.finish_project.name) {
                binding.tvDesc.text = "内容包已过期"
                binding.btnScan.visibility = View.GONE
                binding.btnAccountLogin.visibility = View.GONE
            } else if(it==ScanErrStatus.disable_project.name) {
                binding.tvDesc.text = "内容包已失效"
                binding.btnScan.visibility = View.GONE
                binding.btnAccountLogin.visibility = View.GONE
            } else if(it==ScanErrStatus.no_code.name) {
                binding.tvTip1.visibility = View.VISIBLE
                binding.tvTip2.visibility = View.VISIBLE
                binding.tvTip3.visibility = View.VISIBLE
            }
        }

        binding.ivClose.setOnClickListener {
            finish()
        }

        binding.btnAccountLogin.setOnClickListener {
            // Calling finish right after starting the next screen removes this one from the back
            // stack.
            startActivity(Intent(this@ScanErrActivity, StudentLoginActivity::class.java))
            finish()
        }

        binding.btnScan.setOnClickListener {
            // MainActivity receives action "scan" so it can start scanning again.
            startActivity(Intent(this@ScanErrActivity, MainActivity::class.java).putExtra("action","scan"))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The player is set up only on the first resume, so returning after a pause does not
        // replay the sound; the user must tap the icon.
        if(!::mediaPlayer.isInitialized) {
            mediaPlayer = MediaPlayer.create(this, R.raw.error)
            mediaPlayer.start()

            // Animated images need ImageDecoder on API 28+, the GIF decoder below that
            val gifLoader = ImageLoader.Builder(this)
                .components {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                .build()

            // Only the playing icon is loaded through gifLoader; the static icons use the default
            // loader.
            binding.ivVoice.load(R.mipmap.vioce_playing,gifLoader)

            // Tapping the icon pauses or resumes playback and switches between the static and
            // animated icons to match.
            binding.ivVoice.setOnClickListener {
                if(mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    binding.ivVoice.load(R.mipmap.voice)
                } else {
                    mediaPlayer.start()
                    binding.ivVoice.load(R.mipmap.vioce_playing,gifLoader)
                }
            }

            // When playback ends, the icon returns to static, so a later tap replays the sound
            // from the start.
            mediaPlayer.setOnCompletionListener { binding.ivVoice.load(R.mipmap.voice) }
        }

    }

    override fun onPause() {
        super.onPause()
        if(::mediaPlayer.isInitialized) {
            // pause keeps the playback position, and the icon is reset to static.
            mediaPlayer.pause()
            binding.ivVoice.load(R.mipmap.voice)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including after moving on to login or scanning.
        FlyApp.getInstance().currentUser = null
        if(::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
    }
}
