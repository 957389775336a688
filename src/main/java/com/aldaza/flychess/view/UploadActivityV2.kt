/*
 * Lists stored answer records with their upload status, lets the user resend one answer, and zips
 * the app's databases and log folder for upload to object storage. The list is filled from the
 * view model's answer flow; each row's button starts a coroutine that encrypts the answer, posts
 * it, decodes the reply and saves the new status back through the view model. The log button runs
 * prepareLog, which zips the files and shows a dialog holding a random ID; confirming that dialog
 * calls uploadLog with the same ID and zip file. Both flows share one loading dialog, which is
 * shown and dismissed at different steps of each flow.
 */
package com.aldaza.flychess.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.data.BaseResponse
import com.aldaza.flychess.data.SPStrings
import com.aldaza.flychess.data.STSData
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.databinding.ActivityUploadBinding
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.utils.CommonUtil
import com.aldaza.flychess.utils.SignUtils
import com.aldaza.flychess.viewmodel.AnswerViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File
import java.util.UUID

@AndroidEntryPoint
class UploadActivityV2 : Hilt_UploadActivityV2() {

    private  lateinit var binding : ActivityUploadBinding
    lateinit var model : AnswerViewModel

    /**
     * Time in milliseconds of the last accepted log button tap, used to drop a second tap that
     * comes within one second.
     */
    private var lastClick:Long = 0

    lateinit var progressDialog: QMUITipDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setDensity(this)
        binding = ActivityUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = ViewModelProvider(this).get(AnswerViewModel::class.java)

        binding.btnLog.setOnClickListener {

            if (!FlyApp.getInstance().isNetworkConnected()) {
                toast("网络未链接，请检查后重试")
                return@setOnClickListener
            }

            // For example, a tap at 5000 followed by one at 5600 gives a gap of 600, so the second
            // tap is ignored and lastClick stays at 5000.
            if (System.currentTimeMillis() - lastClick < 1000){
                return@setOnClickListener
            }

            lastClick = System.currentTimeMillis()

            // progressDialog is assigned further down in onCreate, but a click can only arrive
            // after onCreate returns, so the lateinit field is set by then.
            progressDialog.show()
            prepareLog()

        }

        progressDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("上传中")
            .create()

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.rv.layoutManager = LinearLayoutManager(this)

        val adapter = object : BaseQuickAdapter<AnswerData, BaseViewHolder>(R.layout.item_upload_v2) {

            override fun convert(holder: BaseViewHolder, item: AnswerData) {
                holder.setText(R.id.tv_name, item.student_name)
                        .setText(R.id.tv_class, item.class_name)
                        .setText(R.id.tv_time, item.time)
                        .setText(R.id.tv_project, item.project_name)

                // Status 3 has a label here but is never assigned in this class. Any value outside
                // the listed cases leaves the row's status and button views as they were.
                when (item.submitStatus) {
                    0 -> holder.setText(R.id.tv_status, "上传中").setTextColorRes(R.id.tv_status, R.color.red)
                    1 -> holder.setText(R.id.tv_status, "未上传").setTextColorRes(R.id.tv_status, R.color.red).setText(R.id.tv_button, "上传")
                    2 -> holder.setText(R.id.tv_status, "上传成功").setTextColorRes(R.id.tv_status, R.color.blue).setText(R.id.tv_button, "")
                    3 -> holder.setText(R.id.tv_status, "成功（在线版）").setTextColorRes(R.id.tv_status, R.color.blue).setText(R.id.tv_button, "")
                    -1 -> holder.setText(R.id.tv_status, "上传失败").setTextColorRes(R.id.tv_status, R.color.red).setText(R.id.tv_button, "上传")
                }

                val view = holder.getView<View>(R.id.tv_button)
                view.setOnClickListener {

                    // Any exception thrown by the upload coroutine, including a network or decode
                    // failure, marks the item as failed, persists it and refreshes its row, so it
                    // does not stay at status 0.
                    val handler = CoroutineExceptionHandler {_, e->
                        item.submitStatus=-1
                        model.save(item)
                        notifyItemChanged(getItemPosition(item))
                        e.printStackTrace()
                        LogUtils.file(e)
                    }
                    lifecycleScope.launch(handler) {

                        // Status 0 means an upload is already running, 2 and 3 mean it already
                        // succeeded, so taps on those are ignored. Every other status starts a new
                        // upload.
                        when (item.submitStatus) {
                            0-> return@launch
                            2, 3-> return@launch
                        }

                        if (!FlyApp.getInstance().isNetworkConnected()) {
                            toast("网络未链接，请检查后重试")
                            return@launch
                        }

                        LogUtils.file(item.submitData)
                        //上传中
                        item.submitStatus=0
                        // Status 0 is only set on the in-memory item and redrawn. It is not saved
                        // until model.save runs after the reply or in the exception handler.
                        notifyItemChanged(getItemPosition(item))

                        // The stored submitData is parsed as JSON and serialised again before
                        // being AES encoded. Text that is not valid JSON throws here and goes to
                        // the exception handler.
                        val jsonObject = JSONObject(item.submitData)
                        val encode = AESUtils.encode(jsonObject.toString())
                        val result = RetrofitServiceManager.create().saveAnswerData(encode.toRequestBody())
                        val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                        val responseAdapter =
                                moshi.adapter<BaseResponse<Any>>(Types.newParameterizedType(BaseResponse::class.java, Any::class.java))
                        // The reply body is AES decoded first and then read as a BaseResponse with
                        // an untyped payload. Only its status and err_msg are used.
                        val json = AESUtils.decode(result.bytes())
                        val baseResponse = responseAdapter.fromJson(json)

                        LogUtils.file(baseResponse)

                        // Only a parsed reply with status 200 counts as success. A null reply or
                        // any other status marks the item failed, and a null reply puts the text
                        // null into the toast.
                        if (baseResponse != null && baseResponse.status == 200) {
                            item.submitStatus=2
                            toast("上传成功")
                        }else{
                            item.submitStatus=-1
                            toast("上传失败 "+baseResponse?.err_msg)
                        }

                        model.save(item)
                        notifyItemChanged(getItemPosition(item))
                    }
                }
            }

        }

        binding.rv.adapter = adapter
        adapter.setEmptyView(R.layout.empty_upload)


        lifecycleScope.launch {
            model.getAllAnswers().collect {
                // Every emission replaces the whole list, in reverse of the emitted order.
                adapter.setNewInstance(it.reversed().toMutableList())
            }
        }
    }

    private fun prepareLog() {
        val handler = CoroutineExceptionHandler{_, e ->
            LogUtils.e(e.message)
            e.printStackTrace()
        }
        lifecycleScope.launch(handler) {

            val desFile =
                    File(FlyApp.getInstance().getExternalFilesDir(null)?.path + "/log.zip")
            // The databases folder is found as a sibling of the cache directory, under the app's
            // private data folder.
            val sourceFile = File(FlyApp.getInstance().cacheDir.parent + "/databases/")
            val logFolder = File(FlyApp.getInstance().getExternalFilesDir(null)?.path + "/log")

            //打包数据库和日志目录
            withContext(Dispatchers.IO) {
                try {
                    val zipFile = ZipFile(desFile)
                    val parameters = ZipParameters()
                    parameters.compressionMethod = CompressionMethod.DEFLATE
                    // The database path is checked before it is added, while the log folder on the
                    // next step is added without a check. Any ZipException thrown by either step
                    // is caught below.
                    if (sourceFile.exists()) {
                        if (sourceFile.isDirectory) {
                            zipFile.addFolder(sourceFile, parameters)
                        } else {
                            zipFile.addFile(sourceFile, parameters)
                        }
                    }
                    zipFile.addFolder(logFolder, parameters)

                } catch (e: ZipException) {
                    LogUtils.i("压缩失败")
                    FlyApp.getInstance()
                            .toast("压缩文件失败")
                }
            }

            // The loading dialog is dismissed whether or not zipping succeeded, because the catch
            // above lets the coroutine continue.
            progressDialog.dismiss()
            // The random ID is copied to the clipboard, shown in the dialog and later used as the
            // object name, so one value links the user's report to the uploaded file.
            val uuid = UUID.randomUUID().toString()

            CommonUtil.copy2clipboard(uuid)
            QMUIDialog.MessageDialogBuilder(this@UploadActivityV2)
                    .setTitle("上传日志")
                    .setMessage("提交ID：$uuid\n\n已复制提交ID，粘贴或拍照发给开发者")
                    .addAction(QMUIDialogAction("取消") { dialog, _ ->
                        dialog.dismiss()
                    })
                    .addAction(QMUIDialogAction("上传") { dialog, _ ->
                        dialog.dismiss()
                        // Nothing is uploaded unless the user confirms. If they cancel, the zip
                        // stays on disk.
                        uploadLog(uuid,desFile)
                    })
                    .show()


        }
    }

    private fun uploadLog(id: String, desFile: File) {

        // The handler only logs. A missing network is reported, but the loading dialog is not
        // dismissed and the zip is not deleted when an exception ends the coroutine.
        val handler = CoroutineExceptionHandler{_, e ->
            if (!FlyApp.getInstance().isNetworkConnected()) {
                FlyApp.getInstance()
                        .toast("网络未链接，请检查后重试")
            }
            LogUtils.e(e.message)
            e.printStackTrace()
        }
        lifecycleScope.launch(handler){
            withContext(Dispatchers.Main){
                progressDialog.show()
            }

            // An empty map is passed to SignUtils.sign, and the result is sent to request
            // temporary storage credentials. The reply is AES decoded and read as
            // BaseResponse<STSData>.
            val map = SignUtils.sign(mutableMapOf())
            val responseBody = RetrofitServiceManager.create().getSTS(map)
            val json = AESUtils.decode(responseBody.bytes())
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            // A reply that fails to parse, or one with null data, throws at the non-null
            // assertions. The coroutine then ends in the handler above.
            val baseResponse = moshi.adapter<BaseResponse<STSData>>(
                    Types.newParameterizedType(BaseResponse::class.java, STSData::class.java)
            ).fromJson(json)!!

            val data = baseResponse.data!!
            // The temporary key ID, secret and security token from the reply are the only
            // credentials given to the storage client.
            val credentialProvider = OSSStsTokenCredentialProvider(data.AccessKeyId, data.AccessKeySecret, data.SecurityToken)

            val endpoint = "https://oss-cn-shanghai.aliyuncs.com"
            val oss = OSSClient(
                    FlyApp.appContext,
                    endpoint,
                    credentialProvider
            )

            // The object name comes from the confirmed ID, so each upload lands under a new name.
            val objectKey = "app/flightchess/log/$id.zip"
            val bucket = "sample-log-bucket"

            val put = PutObjectRequest(
                    bucket,
                    objectKey,
                    desFile.absolutePath
            )

            // Client and service errors only produce a toast. Execution then goes on to dismiss
            // the dialog and delete the zip, so a failed upload still removes the local file.
            try {
                oss.putObject(put)
                FlyApp.getInstance().toast("上传成功")
            } catch (e: ClientException) {
                FlyApp.getInstance().toast("网络异常")
                e.printStackTrace()
            } catch (e: ServiceException) {
                FlyApp.getInstance().toast("服务端异常")
            }

            withContext(Dispatchers.Main){
                progressDialog.dismiss()
            }

            FileUtils.delete(desFile)

            // After the upload attempt, the web view is opened in log mode only if a resource
            // version is stored and index.html exists in external files. Before that, the current
            // user is set to a StudentData built from "log".
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString(SPStrings.RESOURCE_VERSION))) {
                val index = getExternalFilesDir(null)?.path + "/index.html"
                val file = File(index)
                if (file.exists()) {
                    FlyApp.getInstance().setCurrentUser(StudentData("log"))
                    startActivity(Intent(
                            this@UploadActivityV2,
                            WebViewActivity::class.java
                    ).putExtra("type", "log"))
                }
            }
        }


    }

}
