/*
 * Shows the end-of-session screen: whether the current answer sheet has been uploaded, a button to
 * retry the upload, a popup menu under the head icon, and a closing sound. onCreate wires
 * everything. It binds the views, gets two view models, keeps the popup's upload-count label in
 * step with VersionViewModel.uploadCntFlow, and reads versionModel.currentAnswer to choose the
 * upload state. The retry path refreshes the answer, AES-encodes its submitData JSON, posts it,
 * decodes the reply with Moshi, and on status 200 marks the record submitStatus 2 and saves it
 * through AnswerViewModel. onDestroy clears FlyApp's currentUser and currentAnswer and releases
 * the player.
 */
package com.aldaza.flychess.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R
import com.aldaza.flychess.data.BaseResponse
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.databinding.ActivityEndBinding
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.viewmodel.AnswerViewModel
import com.aldaza.flychess.viewmodel.VersionViewModel
import com.aldaza.flychess.widget.IosAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@AndroidEntryPoint
class EndActivity : Hilt_EndActivity() {

    lateinit var binding: ActivityEndBinding
    lateinit var versionModel: VersionViewModel
    lateinit var model: AnswerViewModel
    /**
     * Label from the most recently opened popup. It stays null until the head icon is first
     * tapped, so the flow collector changes nothing before then.
     */
    var tv_upload: TextView? = null
    private var downLoadFragment: DownLoadFragment? = null
    /**
     * Checked with isInitialized in onPause and onDestroy, because creation happens in onCreate.
     */
    private lateinit var mediaPlayer: MediaPlayer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while this screen is in the foreground.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setDensity(this)
        setTheme(R.style.Theme_FlyDemo_Main)
        binding = ActivityEndBinding.inflate(layoutInflater)
        setContentView(binding.root)
        QMUIStatusBarHelper.translucent(this)

        versionModel = ViewModelProvider(this)[VersionViewModel::class.java]
        model = ViewModelProvider(this)[AnswerViewModel::class.java]

        // The quit button and the close icon act the same: drop the current user and close the
        // screen.
        binding.btnQuit.setOnClickListener {
            FlyApp.getInstance().currentUser = null
            finish()
        }
        binding.ivClose.setOnClickListener {
            FlyApp.getInstance().currentUser = null
            finish()
        }
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on return.
            // Because uploadCntFlow exposes .value, a restarted collector gets the current count
            // at once.
            versionModel.uploadCntFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    tv_upload?.text = "上传列表${it}"
                }
        }
        versionModel.bindAnswerCnt()
        binding.ivHead.setOnClickListener {
            // A fresh popup is built on each tap, and tv_upload is reassigned to its label. The
            // collector above therefore updates whichever popup was opened last.
            val popupWindow =
                PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val popupView: View =
                layoutInflater.inflate(R.layout.popup_menu_head_end, null, false)
            popupWindow.contentView = popupView
            val tv_res = popupView.findViewById<View>(R.id.tv_res_update)
            tv_upload = popupView.findViewById<TextView>(R.id.tv_upload)
            // Seeds the label from the flow's current value, so it is correct even if nothing is
            // emitted while the popup is open.
            tv_upload?.text = "上传列表${versionModel.uploadCntFlow.value}"
            tv_res.setOnClickListener {
                if (!FlyApp.getInstance().isNetworkConnected()) {
                    toast(this, "无网络连接")
                } else {
                    // A new download fragment is created and shown on each tap, with an empty tag.
                    downLoadFragment = DownLoadFragment()
                    downLoadFragment?.show(supportFragmentManager, "")
                }
                // The popup closes whether or not the network check passed.
                popupWindow.dismiss()
            }

            tv_upload?.setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        UploadActivityV2::class.java
                    )
                )
                popupWindow.dismiss()
            }

            popupView.findViewById<View>(R.id.tv_mine).setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        MineActivity::class.java
                    )
                )
                popupWindow.dismiss()
            }

            popupView.findViewById<View>(R.id.tv_switch).setOnClickListener {
                IosAlertDialog(this).builder()
                    .setTitle(this.getString(R.string.dialog_switch_title))
                    .setPositiveButton(this.getString(R.string.dialog_sure)) {
                        // Switching users clears the current user before opening MainActivity with
                        // action "scan", then closes this screen.
                        FlyApp.getInstance().currentUser = null
                        startActivity(
                            Intent(this, MainActivity::class.java).putExtra("action", "scan")
                        )
                        finish()
                    }
                    .setNegativeButton(this.getString(R.string.dialog_cancel)) {
                    }
                    .show()
            }

            popupView.findViewById<View>(R.id.tv_logout).setOnClickListener {
                IosAlertDialog(this).builder()
                    .setTitle(this.getString(R.string.dialog_quit_title))
                    .setPositiveButton(this.getString(R.string.dialog_sure)) {
                        FlyApp.getInstance().currentUser = null
                        finish()
                    }
                    .setNegativeButton(this.getString(R.string.dialog_cancel)) {
                    }
                    .show()
            }
            // A non-null background is set so that touches outside dismiss the popup on older
            // platform versions.
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = true
            popupWindow.isTouchable = true
            // Anchored under the head icon, offset 20 pixels down.
            popupWindow.showAsDropDown(binding.ivHead, 0, 20)
        }
        // Failures in this coroutine are printed and written to the log file instead of crashing
        // the app.
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            LogUtils.file(throwable)
        }) {
            //判断是否已完成上传 显示不同button
            if (versionModel.currentAnswer?.submitStatus == 2) {
                binding.tvUpload.text = "${versionModel.currentAnswer?.student_name} 答卷上传成功"
                binding.btnUpload.visibility = View.GONE
            } else {
                binding.tvUpload.text = "${versionModel.currentAnswer?.student_name} 答卷暂未上传"
                binding.btnUpload.visibility = View.VISIBLE
                binding.btnUpload.setOnClickListener {
                    lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
                        throwable.printStackTrace()
                        LogUtils.file(throwable)
                    }) {
                        // Without a connection, the user is told and nothing is refreshed or sent.
                        if (!FlyApp.getInstance().isNetworkConnected()) {
                            toast(this@EndActivity, "网络未链接，请检查后重试")
                            return@launch
                        }
                        // Re-reads the answer before sending, so a record uploaded meanwhile is
                        // not sent twice. A null result takes the branch that toasts, clears the
                        // user and finishes.
                        versionModel.refreshCurrentAnswer()?.let {
                            // Already uploaded: only the text and button are updated, and no
                            // request is made.
                            if (it.submitStatus == 2) {
                                binding.tvUpload.text =
                                    "${versionModel.currentAnswer?.student_name} 答卷上传成功"
                                binding.btnUpload.visibility = View.GONE
                                return@launch
                            }
                            LogUtils.file(it.submitData)
                            // If submitData is not valid JSON, the user is asked to upload logs,
                            // and the upload still goes ahead with an empty object "{}".
                            val submitJson: JSONObject = try {
                                JSONObject(it.submitData)
                            } catch (e: Exception) {
                                toast(this@EndActivity, "数据有误 请上传日志")
                                JSONObject()
                            }
                            submitJson.let { json ->
                                try {
                                    // The JSON text is AES-encoded and posted as the raw request
                                    // body. The reply bytes are AES-decoded before parsing.
                                    val encodeData = AESUtils.encode(json.toString())
                                    val response = RetrofitServiceManager.create()
                                        .saveAnswerData(encodeData.toRequestBody())
                                    // KotlinJsonAdapterFactory is added last, so Moshi's built-in
                                    // adapters take precedence and reflection handles only the
                                    // remaining Kotlin classes.
                                    val jsonAdapter: JsonAdapter<BaseResponse<Any>> =
                                        Moshi.Builder()
                                            .addLast(KotlinJsonAdapterFactory())
                                            .build()
                                            .adapter(
                                                Types.newParameterizedType(
                                                    BaseResponse::class.java,
                                                    Any::class.java
                                                )
                                            )
                                    val baseResponse =
                                        jsonAdapter.fromJson(AESUtils.decode(response.bytes()))
                                    LogUtils.file(baseResponse)
                                    // Only status 200 counts as success. A null parse result falls
                                    // to the else branch, and the toast then shows "null" for
                                    // err_msg.
                                    if (baseResponse?.status == 200) {
                                        // The record is marked submitted and saved before the UI
                                        // changes, so a later refresh sees status 2 and skips
                                        // re-sending.
                                        it.submitStatus = 2
                                        model.save(it)
                                        binding.tvUpload.text =
                                            "${versionModel.currentAnswer?.student_name} 答卷上传成功"
                                        binding.btnUpload.visibility = View.GONE
                                    } else {
                                        toast(this@EndActivity, "上传失败 ${baseResponse?.err_msg}")
                                    }
                                } catch (e: Exception) {
                                    LogUtils.file(e)
                                    toast(this@EndActivity, "服务端错误，请反馈")
                                }

                            }

                        } ?: let {
                            toast(this@EndActivity, "数据有误")
                            FlyApp.getInstance().currentUser = null
                            finish()
                        }
                    }
                }

            }
        }

        // Creates and starts the end sound only if no player exists for this instance yet.
        if (!::mediaPlayer.isInitialized){
            mediaPlayer = MediaPlayer.create(this,R.raw.end)
            mediaPlayer.start()
        }


    }

    override fun onPause() {
        super.onPause()
        if (::mediaPlayer.isInitialized) {
            // Only pauses here. The player's resources are freed in onDestroy.
            mediaPlayer.pause()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Clears the session state shared through FlyApp and VersionViewModel, whichever path
        // closed the screen, then frees the player.
        FlyApp.getInstance().currentUser = null
        versionModel.currentAnswer = null
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
    }

}
