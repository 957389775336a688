/*
 * Shows the about screen: a badge driven by VersionViewModel's appVersionNew, an update check, and
 * links to agreement pages. The update row refreshes the version data and compares its build
 * number with BuildConfig.VERSION_CODE. It offers a dialog only when the link starts with "http".
 * Confirming calls download, which streams the file into the app's external files directory and
 * hands it to an installer through an ACTION_VIEW intent. Both paths read the link from the same
 * getAPPVer result, so versionModel must be assigned in onCreate before either runs.
 */
package com.aldaza.flychess.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.BuildConfig
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.databinding.ActivityAboutBinding
import com.aldaza.flychess.viewmodel.VersionViewModel
import com.aldaza.flychess.widget.IosAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity() {
    /**
     * Built lazily on first show, after the activity exists; download and its exception handler
     * share this one instance to show and dismiss it.
     */
    private val progressDialog by lazy {
        QMUITipDialog.Builder(this@AboutActivity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("下载中").create()
    }

    lateinit var versionModel: VersionViewModel
    lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDensity(this@AboutActivity)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        versionModel = ViewModelProvider(this@AboutActivity).get(VersionViewModel::class.java)
        // True shows viewNew; false uses INVISIBLE, so the badge keeps its layout space.
        versionModel.appVersionNew.observe(this@AboutActivity) {
            binding.viewNew.visibility =
                if (it) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        }
        binding.tvVer.text = "当前版本1.1.3"
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.llUpdate.setOnClickListener {
            // The handler only prints the stack trace, so a failed refresh or a null build or link
            // ends the check with no message.
            lifecycleScope.launch(CoroutineExceptionHandler { _, exception ->
                exception.printStackTrace()
            }) {
                versionModel.refreshAppVer()
                // Server build 12 against VERSION_CODE 12 gives the up-to-date toast; build 13
                // goes on to check the link.
                if (versionModel.getAPPVer().build!! <= BuildConfig.VERSION_CODE) {
                    toast(this@AboutActivity, "当前已是最新版本")
                } else {
                    val link = versionModel.getAPPVer().link!!
                    // A link that doesn't start with "http" is treated the same as having no
                    // update.
                    if (link.startsWith("http")) {
                        val context = this@AboutActivity
                        val dialog = IosAlertDialog(context).builder().setTitle("发现新版本")
                        dialog.setNegativeButton("暂不更新") {
                            dialog.dismiss()
                        }
                        dialog.setPositiveButton("立即更新") {
                            dialog.dismiss()
                            context.download()
                        }
                        dialog.show()
                    } else {
                        toast(this@AboutActivity, "当前已是最新版本")
                    }

                }
            }

        }
        // All three rows open AgreementWebViewActivity and differ only in the "type" extra:
        // "yhxy", "yszc" or "et".
        binding.llYhxy.setOnClickListener {
            startActivity(
                Intent(this, AgreementWebViewActivity::class.java).putExtra(
                    "type", "yhxy"
                )
            )
        }
        binding.llYszc.setOnClickListener {
            startActivity(
                Intent(this, AgreementWebViewActivity::class.java).putExtra(
                    "type", "yszc"
                )
            )
        }

        binding.llEt.setOnClickListener {
            startActivity(
                Intent(this, AgreementWebViewActivity::class.java).putExtra(
                    "type", "et"
                )
            )
        }
    }

    fun download() {
        // Any exception in this block dismisses the progress dialog and shows the failure toast,
        // including a null link or a null external files directory.
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            progressDialog.dismiss()
            toast(this@AboutActivity, "下载失败")
        }) {
            progressDialog.show()
            val downloadUrl = versionModel.getAPPVer().link!!

            val dirPath = FlyApp.appContext.getExternalFilesDir(null)!!.path + File.separator
            // The name keeps its leading slash: ".../a/app.apk" gives "/app.apk", which is
            // appended to dirPath.
            val fileName = downloadUrl.substring(
                downloadUrl.lastIndexOf("/"), downloadUrl.length
            )

            val responseBody =
                RetrofitServiceManager.create().downloadTestResources(downloadUrl)
            // With a null body nothing is written, but the intent below still targets the same
            // path.
            responseBody?.let { body ->
                // write the downloaded package into the app's external files directory
                withContext(Dispatchers.IO) {
                    val file = File(dirPath + fileName)
                    var inputStream: InputStream? = null
                    var fileOutputStream: FileOutputStream? = null
                    try {
                        // Copies in 4096-byte chunks and writes only the bytes read; read returns
                        // -1 at end of stream.
                        val buffer = ByteArray(4096)
                        inputStream = body.byteStream()
                        fileOutputStream = FileOutputStream(file)

                        while (true) {
                            val read = inputStream.read(buffer)
                            if (read == -1) {
                                break
                            }
                            fileOutputStream.write(buffer, 0, read)
                        }
                        fileOutputStream.flush()

                    } finally {
                        // The finally block runs even if the copy throws; the exception then
                        // reaches the handler above.
                        inputStream?.close()
                        fileOutputStream?.close()
                    }
                }
            }
            progressDialog.dismiss()

            val intent = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        this@AboutActivity,
                        this@AboutActivity.packageName + ".fileProvider",
                        File(dirPath + fileName)
                    ), "application/vnd.android.package-archive"
                )
            } else {
                intent.setDataAndType(
                    Uri.fromFile(File(dirPath + fileName)), "application/vnd.android.package-archive"
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Starts the installer only if some activity can handle the intent; otherwise nothing
            // happens after the dialog closes.
            if (this@AboutActivity.packageManager.queryIntentActivities(intent, 0).size > 0) {
                startActivity(intent)
            }
        }
    }
}
