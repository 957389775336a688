/*
 * Holds the launcher screen, which lets a user in by account login or by scanning an encrypted QR
 * code, and two helpers that show a custom toast and rescale display metrics. In onCreate,
 * MainActivity registers a network callback that starts background upload and password checks,
 * then observes VersionViewModel.studentStatus. A scan result, or a user already stored in FlyApp,
 * leads to versionModel.checkAccount. Its answer comes back through studentStatus, whose branches
 * route to other screens or retry the login online. The head popup gives access to resource
 * download, the app update, which installs through download(), and the upload list.
 */
package com.aldaza.flychess.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.LogUtils
import com.google.zxing.client.android.CaptureActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R
import com.aldaza.flychess.data.BaseResponse
import com.aldaza.flychess.data.LoginData
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.StudentStatus
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.databinding.ActivityMainBinding
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.viewmodel.VersionViewModel
import com.aldaza.flychess.widget.IosAlertDialog

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Request code passed to startActivityForResult in startScan and matched again in
 * onActivityResult.
 */
private const val REQUEST_CODE_SCAN = 201

/**
 * Shows the text inside the custom R.layout.toast view, centred on screen, instead of the default
 * toast look; a null string leaves the TextView empty.
 */
fun AppCompatActivity.toast(string: String?) {
        val toast = Toast(this)
        //获取LayoutInflater对象
        val inflater = layoutInflater
        // Inflated with no parent, so the toast view is created detached and only attached once
        // the toast shows it.
        val  layout = inflater.inflate(R.layout.toast, null)
        val textView = layout.findViewById<TextView>(R.id.toast_msg)
        textView.text = string
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setView(layout)
        toast.show()
}

/**
 * On the JVM the extension above compiles to a static toast(AppCompatActivity, String) method, so
 * this same-shaped wrapper needs its own JVM name to avoid a signature clash.
 */
@JvmName("toastIn")
fun toast(activity: AppCompatActivity, string: String?) = activity.toast(string)

/**
 * Must run before the layout is inflated, because it only rewrites this activity's display
 * metrics.
 */
fun AppCompatActivity.setDensity() {
        // Reads the application's metrics, not this activity's, so each call starts from the same
        // base values however often the activity's own metrics were overwritten before.
        val appDisplayMetrics = FlyApp.appContext.resources.displayMetrics
        // Makes the screen height equal 810dp. For example, 1080px high gives a density of 1.333
        // and a densityDpi of 213.
        val targetDensity = appDisplayMetrics.heightPixels / 810f
        // Keeps the user's font-scale ratio from the app metrics.
        val targetScaledDensity = targetDensity * (appDisplayMetrics.scaledDensity / appDisplayMetrics.density)
        // Truncates toward zero, so 1.333 times 160 gives 213 rather than 213.3.
        val targetDensityDpi: Int = (160 * targetDensity).toInt()

        // Writes into the activity's Resources object in place; the application metrics read above
        // are left unchanged.
        val activityDisplayMetrics = resources.displayMetrics
        activityDisplayMetrics.density = targetDensity
        activityDisplayMetrics.scaledDensity = targetScaledDensity
        activityDisplayMetrics.densityDpi = targetDensityDpi
}

/**
 * Needs its own JVM name for the same reason as toastIn, because the extension and this wrapper
 * compile to the same static signature.
 */
@JvmName("setDensityOf")
fun setDensity(activity: AppCompatActivity) = activity.setDensity()

/**
 * Hilt entry point whose field injection happens in the Hilt_MainActivity base class.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    // Assigned in onCreate before any listener reads it, so every later access finds it set.
    lateinit var binding: ActivityMainBinding
    lateinit var versionModel: VersionViewModel
    // Set either from the stored user's oid in onCreate or from a decoded QR code, and read only
    // by the online re-login requests in the studentStatus observer.
    lateinit var currentAccountId: String
    // Kept as a field so onDestroy can unregister the same callback instance that onCreate
    // registered.
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    // Created on first use, so the loading dialog is only built once download() runs; later
    // downloads reuse that same instance.
    private val progressDialog by lazy {
        QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("下载中")
            .create()
    }

    // Reapplies the scaled metrics each time the activity comes back to the front, so a reset of
    // its metrics while it was paused does not last.
    override fun onResume() {
        super.onResume()
        setDensity(this)
    }

    override fun onPause() {
        super.onPause()
    }

    // Unregisters the callback from onCreate; without this the system would keep calling a
    // callback that holds a reference to a destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        (FlyApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .unregisterNetworkCallback(networkCallback)
    }

    // Order matters: theme and density come before inflation, so views are built with both
    // applied, and the observer is attached before initView wires the buttons.
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_FlyDemo_Main)
        setDensity(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        QMUIStatusBarHelper.translucent(this)
        versionModel =
            ViewModelProvider(this)[VersionViewModel::class.java]
        // 监听网络 网络连通后开始上传并校验密码
        val connectivityManager =
            FlyApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Built with no extra capabilities or transports, so the callback hears about any network
        // that matches the builder defaults.
        val request: NetworkRequest =
            NetworkRequest.Builder()
                .build()
        // onAvailable and onLost only log or do nothing; all the real work happens in
        // onCapabilitiesChanged.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                LogUtils.i("onAvailable 当前网络状态" + FlyApp.instance.isNetworkConnected())
            }

            override fun onLost(network: Network) {
                super.onLost(network)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                LogUtils.i("CapabilitiesChanged 当前网络状态" + FlyApp.instance.isNetworkConnected())
                // This check runs again on every capability change while connected, so each change
                // launches a new upload and password run; nothing waits for or cancels an earlier
                // one.
                if (FlyApp.instance.isNetworkConnected()) {
                    // This scope is not bound to the activity lifecycle, so the work continues
                    // after the activity is destroyed; the handler only prints exceptions.
                    CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
                        e.printStackTrace()
                    }) {
                        versionModel.startUpload1by1()
                        versionModel.checkAllPassword()
                    }

                }
            }
        }
        // Registered with the application context's ConnectivityManager, and must stay paired with
        // the unregister call in onDestroy.
        connectivityManager.registerNetworkCallback(request, networkCallback)
        // 检测更新
        versionModel.checkAPPUpdate()


        // When FlyApp already holds a user, that user's account is checked again at startup, and
        // its result arrives through the studentStatus observer below.
        FlyApp.instance.currentUser?.run {
            currentAccountId = oid
            versionModel.checkAccount(null, oid)
        }

        // Every account check, whether from startup or from a scan, ends here: each status picks
        // the next screen, and most branches first store versionModel.student as FlyApp's current
        // user.
        versionModel.studentStatus.observe(this, Observer {
            when (it) {
                StudentStatus.confirm -> {
                     FlyApp.instance.currentUser = versionModel.student
                    val intent = Intent(this, PersonInfoActivity::class.java)
                    startActivity(intent)
                }
                StudentStatus.start -> {
                    FlyApp.instance.currentUser = versionModel.student
                    // 直接进主页面
                    val intent = Intent(this, WebViewActivity::class.java)
                    startActivity(intent)
                }
                // Clears the stored user, then either logs in again online or, when offline, shows
                // the no_account error screen.
                StudentStatus.one -> {
                    FlyApp.instance.currentUser = null
                    if (FlyApp.instance.isNetworkConnected()) {
                        //重新校验登录
                        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                            e.printStackTrace()

                        }) {
                            // Same request as the three/four/five branch; the two blocks are
                            // identical, so a change to the login call has to be made in both.
                            val login = JSONObject()
                            login.put("account_id", currentAccountId)
                            login.put("login_type", "account_id")
                            LogUtils.i(login)
                            val service = RetrofitServiceManager.create()
                            val requestBody = login.toString().toRequestBody("application/json".toMediaType())
                            val response = service.checkLoginOnline(requestBody)
                            // The response body is decoded as raw bytes by AESUtils before Moshi
                            // parses the resulting JSON into BaseResponse<LoginData>.
                            val decode = AESUtils.decode(response.bytes())
                            LogUtils.i(decode)
                            val loginResponse =
                                Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                                    .adapter<BaseResponse<LoginData>>(
                                        Types.newParameterizedType(BaseResponse::class.java, LoginData::class.java)
                                    ).fromJson(decode)
                            LogUtils.file("登录参数" + login + " \n结果" + loginResponse)
                            // Only status_code 1 counts as success, and in that case data is taken
                            // as non-null. A null parse result or any other code shows err_msg
                            // instead, which may itself be null.
                            if (loginResponse?.status_code == 1) {
                                FlyApp.instance.currentUser =
                                    StudentData(loginResponse.data!!.account)
                                //提示 已为您切换在线版本
                                toast("无本地资源，已为您切换为在线版")
                                startActivity(
                                    Intent(this@MainActivity, WebViewActivity::class.java)
                                        .putExtra(
                                            "data",
                                            loginResponse.data
                                        )
                                )
                            } else {
                                toast(loginResponse?.err_msg)
                            }
                        }
                    } else {
                        startActivity(Intent(this, ScanErrActivity::class.java).putExtra("status",
                            ScanErrStatus.no_account.name))
                    }

                }
                StudentStatus.two -> {
                    FlyApp.instance.currentUser = versionModel.student
                    // 直接进结束页面
                    startActivity(Intent(this, EndActivity::class.java))
                }
                // These three statuses keep the student as current user and try the same online
                // login. When offline, each status maps to its own error screen.
                StudentStatus.three, StudentStatus.four, StudentStatus.five -> {
                    FlyApp.instance.currentUser = versionModel.student
                    if (FlyApp.instance.isNetworkConnected()) {
                        //重新校验登录
                        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                            e.printStackTrace()

                        }) {
                            val login = JSONObject()
                            login.put("account_id", currentAccountId)
                            login.put("login_type", "account_id")
                            LogUtils.i(login)
                            val service = RetrofitServiceManager.create()
                            val requestBody = login.toString().toRequestBody("application/json".toMediaType())
                            val response = service.checkLoginOnline(requestBody)
                            val decode = AESUtils.decode(response.bytes())
                            LogUtils.i(decode)
                            val loginResponse =
                                Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                                    .adapter<BaseResponse<LoginData>>(
                                        Types.newParameterizedType(BaseResponse::class.java, LoginData::class.java)
                                    ).fromJson(decode)
                            LogUtils.file("登录参数" + login + " \n结果" + loginResponse)
                            if (loginResponse?.status_code == 1) {
                                FlyApp.instance.currentUser =
                                    StudentData(loginResponse.data!!.account)
                                //提示 已为您切换在线版本
                                toast("无本地资源，已为您切换为在线版")
                                startActivity(
                                    Intent(this@MainActivity, WebViewActivity::class.java)
                                        .putExtra(
                                            "data",
                                            loginResponse.data
                                        )
                                )
                            } else {
                                toast(loginResponse?.err_msg)
                            }
                        }
                    } else {
                        // The else arm of the inner when yields null but is never reached, because
                        // only three, four and five enter this branch.
                        startActivity(Intent(this, ScanErrActivity::class.java).putExtra(
                            "status",
                            when (it) {
                                StudentStatus.three -> ScanErrStatus.disable_project.name
                                StudentStatus.four -> ScanErrStatus.del_project.name
                                StudentStatus.five -> ScanErrStatus.finish_project.name
                                else -> null
                            }
                        ))
                    }
                }
                // Passes the status name and the project's begin_date as extras; begin_date is
                // null when versionModel.project is null.
                StudentStatus.eight -> {
                    FlyApp.instance.currentUser = versionModel.student
                    startActivity(
                        Intent(this, PersonInfoActivity::class.java)
                            .putExtra("status", StudentStatus.eight.name)
                            .putExtra("startTime", versionModel.project?.begin_date)
                    )
                }
                else -> {}
            }
        })

        initView()
        versionModel.bindAnswerCnt()


    }

    // Holds the last resource download dialog shown; each tap of the resource item replaces it
    // with a new fragment.
    private var downLoadFragment: DownLoadFragment? = null
    // Stays null until the head popup is first opened, then points at that popup's upload TextView
    // even after the popup is dismissed, so flow updates keep going to the last one.
    var tv_upload: TextView? = null
    private fun initView() {
        // Collects only while the activity is at least STARTED, and updates the label through the
        // nullable tv_upload, so emissions before the popup exists change nothing.
        lifecycleScope.launch {
            versionModel.uploadCntFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
                tv_upload?.text = "上传列表$it"
            }
        }
        // The agreement checkbox; its checked state is what btnAccount and btnScan test before
        // they continue.
        binding.llCheck.setOnClickListener {
            binding.ivCheck.run {
                isChecked = !isChecked
            }
        }
        binding.tvFwxy.setOnClickListener {
            //打开 网页View
            startActivity(
                Intent(
                    this,
                    AgreementWebViewActivity::class.java
                ).putExtra("type", "yhxy")
            )
        }
        binding.tvYszc.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    AgreementWebViewActivity::class.java
                ).putExtra("type", "yszc")
            )
        }
        binding.tvEt.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    AgreementWebViewActivity::class.java
                ).putExtra("type", "et")
            )
        }
        // If the agreement is unchecked, the consent dialog is shown first and login opens only
        // after "同意并继续", which also ticks the box.
        binding.btnAccount.setOnClickListener {
            if (!binding.ivCheck.isChecked) {
                showCheckDialog {
                    startActivity(Intent(this, StudentLoginActivity::class.java))
                }
            } else {
                startActivity(Intent(this, StudentLoginActivity::class.java))
            }
        }
        // Builds a new PopupWindow each time the head is tapped; the label is filled from the
        // flow's current value at once, because the collector only reacts to later emissions.
        binding.ivHead.setOnClickListener {
            //显示 popup 资源 上传 版本
            val popupWindow = PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val contentView = layoutInflater.inflate(R.layout.popup_menu_head, null, false)
            popupWindow.contentView = contentView
            val tv_app = contentView.findViewById<View>(R.id.tv_app_update)
            val tv_res = contentView.findViewById<View>(R.id.tv_res_update)
            tv_upload = contentView.findViewById<TextView>(R.id.tv_upload)
            tv_upload?.text =   "上传列表"+ versionModel.uploadCntFlow.value
            val dot = contentView.findViewById<View>(R.id.dot_app)
            // The red dot reflects versionModel.hasNewAPP at the moment the popup opens.
            dot.visibility=  if (versionModel.hasNewAPP) VISIBLE else GONE

            // Dismisses first, and shows the resource download dialog only when FlyApp reports a
            // network connection.
            tv_res.setOnClickListener {
                popupWindow.dismiss()
                if (FlyApp.instance.isNetworkConnected()) {
                    //DIALOG
                    downLoadFragment= DownLoadFragment()
                    downLoadFragment?.show(supportFragmentManager, "")
                } else {
                    toast("无网络连接")
                }
            }

            // The popup is dismissed at the end without waiting for the version request in the
            // coroutine to finish.
            tv_app.setOnClickListener {
                if (FlyApp.instance.isNetworkConnected()) {
                    if (versionModel.hasNewAPP) {
                        lifecycleScope.launch {
                            val ver = versionModel.getAPPVer()
                            // The update dialog appears only for a non-empty link starting with
                            // "http"; any other link returns without any message.
                            if (!TextUtils.isEmpty(ver.link) && ver.link!!.startsWith("http")) {
                                val dialog = IosAlertDialog(this@MainActivity).builder()
                                    .setTitle("发现新版本")
                                dialog.setNegativeButton(
                                    "暂不更新"
                                ) { dialog.dismiss() }
                                dialog.setPositiveButton("立即更新") {
                                    dialog.dismiss()
                                    download(ver.link!!)
                                }
                                dialog.show()
                            }
                        }
                    } else {
                        toast("当前是最新版本")
                    }
                } else {
                    toast("无网络连接")
                }
                popupWindow.dismiss()
            }

            tv_upload?.setOnClickListener {
                startActivity(Intent(this,UploadActivityV2::class.java))
                popupWindow.dismiss()
            }
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = true
            popupWindow.isTouchable = true
            // A transparent background plus isOutsideTouchable let a tap outside close the popup;
            // the window is placed under ivHead, shifted down by 20 pixels.
            popupWindow.showAsDropDown(binding.ivHead, 0, 20)

        }

        // Same agreement gate as btnAccount; when the box is already ticked it goes straight to
        // the camera permission check.
        binding.btnScan.setOnClickListener {
            if (!binding.ivCheck.isChecked) {
                showCheckDialog {
                    checkScan()
                }
            } else {
                //开始扫码 权限申请
                checkScan()

            }

        }
    }

    // With camera permission granted it scans at once. Otherwise it explains the need and asks
    // with request code 1001, and the answer is handled in onRequestPermissionsResult.
    fun checkScan() {
        // 检查是否获取相机权限
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // 相机权限已获取，开始扫描
            startScan()
        } else {
            // 相机权限未获取，请求相机权限
            val builder = AlertDialog.Builder(this)
            builder.setTitle("想要去用您的相机")
            builder.setMessage("用于上传图片、登录等，请点击“好”允许访问")
            //监听按下按钮事件
            builder.setPositiveButton("好") { _, _ ->
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 1001)
            }
            builder.setNegativeButton("不允许") { _, _ ->
            }
            builder.create()
            builder.show()

        }
    }

    // go runs only after the user accepts, and accepting also ticks the agreement box so later
    // taps skip this dialog.
    private fun showCheckDialog(go: () -> Unit) {
        val builder = SpannableStringBuilder()
        val text = "感谢您信任并使用问卷网校园版！\n" +
                "请务必审慎阅读《服务协议》和《隐私政策》充分了解详细信息。\n" +
                "如您是未满18周岁的未成年人，您还需要通知您的监护人共同阅读《儿童隐私保护规则》，点击“同意并继续”代表您和您的监护人已阅读并同意全部条款。"
        builder.append(text)
        // The span offsets are fixed character positions in text: the first line is 15 characters
        // plus a newline, 16 in all, and "请务必审慎阅读" adds 7, which gives 23. Any edit to the text
        // must update all three offsets.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@MainActivity, AgreementWebViewActivity::class.java).putExtra("type","yhxy"))
            }

        }, 23, 23 + "《服务协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 《服务协议》 covers 23 to 29, and "和" takes 29, so the privacy policy link starts at 30.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@MainActivity, AgreementWebViewActivity::class.java).putExtra("type","yszc"))
            }

        }, 30, 30 + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // After 《隐私政策》 ends at 36, the rest of line two plus its newline runs to 46, and 30
        // characters of line three lead up to 76.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@MainActivity, AgreementWebViewActivity::class.java).putExtra("type","et"))
            }

        }, 76, 76 + "《儿童隐私保护规则》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // Passing a SpannableStringBuilder keeps the three ClickableSpans; whether the links
        // respond to taps depends on how IosAlertDialog's message view handles movement.
        val dialog = IosAlertDialog(this).builder()
            .setMsg(builder)
            .setPositiveButton("同意并继续"
            ) {
                binding.ivCheck.isChecked = true
                go.invoke()
            }
            .setNegativeButton(
                "不同意"
            ) { }
        dialog.show()
    }


    // The result arrives in onActivityResult under REQUEST_CODE_SCAN.
    private fun startScan() {
        // 开始扫描
        val intent = Intent(this, CaptureActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SCAN)
    }


    // Handles only request code 1001, which checkScan and onNewIntent both use.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // An empty grantResults, from an interrupted request, counts as a denial and leads to
            // the settings prompt.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan()
            } else {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("前往设置手动开启相机权限")
                //监听按下按钮事件
                builder.setPositiveButton("前往") { _, _ ->
                    startActivity(Intent().apply {
                        // The package URI makes the settings screen open on this app's own details
                        // page.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
                        data = Uri.fromParts("package", this@MainActivity.packageName, null)
                    })
                }
                builder.setNegativeButton("暂不前往") { _, _ ->
                    toast("暂时无法使用相机功能")
                }
                builder.create()
                builder.show()
            }
        }
    }

    // An intent with extra action "scan" runs the same permission-then-scan flow as checkScan,
    // only with different button labels and a toast when the user refuses.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val action = intent?.getStringExtra("action")
        if (action == "scan") {
            // 检查是否获取相机权限
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // 相机权限已获取，开始扫描
                startScan()
            } else {
                // 相机权限未获取，请求相机权限
                val builder = AlertDialog.Builder(this)
                builder.setTitle("想要去用您的相机")
                builder.setMessage("用于上传图片、登录等，请点击“好”允许访问")
                //监听按下按钮事件
                builder.setPositiveButton("允许") { _, _ ->
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.CAMERA
                        ), 1001
                    )
                }
                builder.setNegativeButton("不允许") { _, _ ->
                    toast("can not start scan QR code without camera permission")
                }
                builder.create()
                builder.show()
            }

        }


    }

    // Turns a scan result into an account check, whose answer comes back through the studentStatus
    // observer.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan returns quietly, with no error screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        // Any other outcome, such as a different result code, another request code or missing
        // data, opens the no_code error screen. Data with no extras does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN && data != null) {
            val bundle = data.extras
            if (bundle != null) {
                val result = bundle.getString("code")

                try {
                    val ivKey = "1234567890123456"
                    val iv = ivKey.toByteArray(charset("UTF-8"))
                    // NoPadding CBC requires the Base64-decoded input length to be a multiple of
                    // 16 bytes; otherwise doFinal throws, and the catch below reports no_code.
                    val cipher: Cipher = Cipher.getInstance("AES/CBC/NoPadding")
                    val aesKey = "AES_KEY_PLACEHOLDER_32_BYTES____"
                    val skeySpec = SecretKeySpec(aesKey.toByteArray(charset("UTF-8")), "AES")
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(iv))

                    val decrypted =
                        cipher.doFinal(Base64.decode(result, Base64.DEFAULT))
                    LogUtils.file("扫码结果解密：${String}(string)")
                    val accountJson = decrypted.toString(Charsets.UTF_8)


                    // The decrypted bytes are read as UTF-8 JSON into AccountCode; a null result
                    // fails the !! check on the next line and ends in the catch.
                    val accountCode =
                        Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                            .adapter(AccountCode::class.java).fromJson(accountJson)
                    // A code whose app field differs from this value is rejected the same way as
                    // one that cannot be decoded.
                    if (accountCode!!.app != "com.aldaza.flightchess") {
                        throw Exception()
                    }
                    // Stored before the check so the re-login branches in the observer can reuse
                    // this account id.
                    this.currentAccountId = accountCode.account_id
                    //发起个查当前账号详情的请求 分发数据处理
                    versionModel.checkAccount(null, accountCode.account_id)
                } catch (e :Throwable) {
                    // Catches any Throwable, whether from Base64, cipher, JSON, null checks or the
                    // app check, and routes every failure to the same no_code screen.
                    startActivity(Intent(this, ScanErrActivity::class.java).putExtra("status",
                        ScanErrStatus.no_code.name))
                }
            }
        } else {
            startActivity(Intent(this, ScanErrActivity::class.java).putExtra("status",
                ScanErrStatus.no_code.name))
        }

    }


    // Downloads the file at link into external app storage and then offers it to a package
    // installer; any exception closes the loading dialog and shows "下载失败".
    fun download(link: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
            progressDialog.dismiss()
            toast("下载失败")
        }) {
            progressDialog.show()
            // getExternalFilesDir is taken as non-null; if it is null, the exception goes to the
            // handler above.
            val path = FlyApp.appContext.getExternalFilesDir(null)!!.path + File.separator
            // Keeps the last slash, so a link ending in "/dir/app.apk" gives "/app.apk", which is
            // appended to the path.
            val fileName = link.substring(link.lastIndexOf("/"), link.length)
            val service = RetrofitServiceManager.create()
            val responseBody = service.downloadTestResources(link)
            // Writes only when a body came back; the installer intent below is built either way.
            responseBody?.let { body ->
                withContext(Dispatchers.IO) {
                    val file= File(path + fileName)
                    val buffer = ByteArray(1024 * 4)
                    var inputStream: InputStream? = null
                    var outputStream: OutputStream? = null
                    try {

                        var read = 0
                        inputStream = body.byteStream()
                        outputStream = FileOutputStream(file)
                        // Copies in 4 KB chunks until read returns -1, writing just the bytes
                        // actually read each time.
                        while (inputStream.read(buffer).also {
                                read = it
                            } != -1) {
                            outputStream.write(buffer, 0, read)
                        }
                        outputStream.flush()

                    } finally {
                        // Both streams are closed even when the copy throws, and the exception
                        // still reaches the coroutine handler.
                        inputStream?.close()
                        outputStream?.close()
                    }

                }
            }
            // Runs back on the lifecycleScope dispatcher once withContext returns.
            progressDialog.dismiss()
            val intent = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // The authority must match the FileProvider declared for this package, or
                // getUriForFile throws.
                val apkUri = FileProvider.getUriForFile(
                    this@MainActivity,
                    packageName + ".fileProvider", File(path + fileName)
                )
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(
                    Uri.fromFile(File(path + fileName)),
                    "application/vnd.android.package-archive"
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Starts the installer only when some activity can handle the intent, which avoids
            // ActivityNotFoundException.
            if (packageManager.queryIntentActivities(intent, 0).size > 0) {
                startActivity(intent)
            }
        }
    }
}
