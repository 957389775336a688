/*
 * Hosts a full-screen WebView that runs either a local index.html from the app's external files
 * directory or an online login page, chosen in onCreate from whether a LoginData extra is present,
 * and that choice is kept in isOnline. The page calls postMessage with a JSON string whose "type"
 * selects an action. Most actions run in lifecycleScope coroutines and answer through callJs,
 * which evaluates nativeAppCallMethod(callback, data) in the page. Draft answers live in a
 * per-user DataStore under the key "answer", and submitted answers are saved through
 * AnswerViewModel with a numeric submitStatus. App foreground and background changes are forwarded
 * to the page as callbacks.
 */
package com.aldaza.flychess.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.data.BaseResponse
import com.aldaza.flychess.data.LoginData
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.viewmodel.AnswerViewModel
import com.aldaza.flychess.widget.IosAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File

/**
 * The DataStore delegate is named after the current user's oid, so currentUser must be non-null
 * whenever dataStore is first touched, or the !! throws.
 */
@AndroidEntryPoint
class WebViewActivity : Hilt_WebViewActivity() {
    // 每个学生使用独立的 DataStore
    val Context.dataStore by preferencesDataStore(
        name = FlyApp.instance.currentUser!!.oid,
        scope = lifecycleScope
    )

    /**
     * Callback names sent to the page when the whole app goes to the background or returns to the
     * foreground.
     */
    companion object {
        const val APP_GREEN_ROOM = "appGreenroom"
        const val APP_REACTIVATE = "appReactivate"
    }

    private lateinit var model: AnswerViewModel
    private lateinit var listener: Utils.OnAppStatusChangedListener

    /**
     * Becomes true only when onCreate loads the remote login page. It decides whether saveFinish
     * opens EndActivity, whether a load error returns to MainActivity, and which answerSubmit
     * branch runs.
     */
    private var isOnline: Boolean = false

    private lateinit var mWebView: WebView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDensity(this)


        // Registered with AppUtils in onCreate and unregistered in onDestroy. It passes null data,
        // so the page receives an empty object {} as the argument.
        listener = object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity?) {
                callJs(APP_REACTIVATE, null)
            }

            override fun onBackground(activity: Activity?) {
                callJs(APP_GREEN_ROOM, null)
            }

        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_web_view)
        model = ViewModelProvider(this)[AnswerViewModel::class.java]
        // A placeholder record is created only when the view model has no current answer id. It
        // has empty submitData, status 1 and finish false. The offline answerSubmit branch later
        // reads this id back with !! and reuses it.
        if (model.getCurrentAnswerId() == null) {
            lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                LogUtils.e(e.message)
            }) {

                val oid = FlyApp.instance.currentUser!!.oid
                val school_name = FlyApp.instance.currentUser!!.school?.name
                val class_name = FlyApp.instance.currentUser!!.class_info?.name
                val name = FlyApp.instance.currentUser!!.name
                // If project_id is null, the !! throws inside the coroutine. The handler only logs
                // it, so no placeholder is saved.
                val projectId = FlyApp.instance.currentUser!!.project_id!!
                val project_title = model.getProjectNameById(projectId)
                model.save(
                    AnswerData(
                        student_id = oid, student_name = name,
                        class_name = class_name, school_name = school_name,
                        project_name = project_title, submitData = "", submitStatus = 1,
                        finish = false
                    )
                )
            }
        }
        // Only in local mode does a true saveFinish move on to EndActivity and close this screen.
        // In online mode the value is ignored and the page stays.
        model.saveFinish.observe(this) {
            if (it && !isOnline) {
                val intent = Intent(this, EndActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

        mWebView = findViewById(R.id.mWebview)
        mWebView.settings.javaScriptEnabled = true
        // These file-access settings serve the local index.html. The online branch below turns
        // file access off before it loads the remote page.
        mWebView.settings.allowFileAccess = true
        mWebView.settings.allowContentAccess = true
        mWebView.settings.allowUniversalAccessFromFileURLs = false
        mWebView.settings.allowFileAccessFromFileURLs = true
        mWebView.settings.mediaPlaybackRequiresUserGesture = false
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.setAppCacheEnabled(true)
        //JS通讯
        mWebView.addJavascriptInterface(this, "android")

        mWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Any load error in local mode sends the user back to MainActivity and closes this
                // screen. In online mode errors are left to the page.
                if (!isOnline) {
                    val intent = Intent(
                        applicationContext,
                        MainActivity::class.java
                    )
                    startActivity(intent)
                    finish()
                }
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Alerts go to the default WebChromeClient handling unchanged.
                return super.onJsAlert(view, url, message, result)
            }
        }
        // If getExternalFilesDir returns null, the template inserts the text "null", so the path
        // becomes "null/index.html".
        val url =
            "${getExternalFilesDir(null)?.path}${File.separator}index.html"
        AppUtils.registerAppStatusChangedListener(listener)
        //加载地址
        val loginData: LoginData? =
            intent.getSerializableExtra("data") as LoginData?


        if (loginData == null) {
            // A "type" extra of "log" adds ?path=error to the local page URL. Any other value, or
            // none, loads the page plainly.
            val type = intent.getStringExtra("type")
            if ("log" == type) {
                mWebView.loadUrl("file://${url}?path=error")
            } else {
                mWebView.loadUrl("file://${url}")
            }

        } else {
            val waitingUrl = String.format(
                "%ssfc/#/login?pid=%s&client=android&account=%s&password=%s",
                RetrofitServiceManager.base_url,
                loginData.project_id, loginData.account, "******"
            )

            LogUtils.file(
                waitingUrl
            )

            val loadUrl = String.format(
                "%ssfc/#/login?pid=%s&client=android&account=%s&password=%s",
                RetrofitServiceManager.base_url,
                loginData.project_id, loginData.account, loginData.password
            )
            // 在线页面不需要访问本地文件
            mWebView.settings.allowUniversalAccessFromFileURLs = false
            mWebView.settings.allowFileAccessFromFileURLs = false
            mWebView.settings.allowFileAccess = false
            mWebView.loadUrl(loadUrl)
            // Set only after the remote URL has been requested. Everything that reads isOnline
            // runs later, from callbacks.
            isOnline = true
        }

    }

    //销毁代码
    override fun onDestroy() {
        // The WebView is emptied, its history cleared and then destroyed before super.onDestroy.
        // The status listener is removed afterwards, so no more foreground or background callbacks
        // reach callJs.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView.clearHistory()
        mWebView.destroy()
        super.onDestroy()
        AppUtils.unregisterAppStatusChangedListener(listener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here, and onBackPressed is empty as well. Leaving this screen
        // therefore depends on page messages, dialogs or load errors.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        //屏蔽返回键
    }

    /**
     * js调用android的方法
     */
    @JavascriptInterface
    fun postMessage(jsDataList: String?) {
        // Called by the page through the "android" JavaScript interface. The raw string is logged
        // before any parsing.
        LogUtils.i("js postMessage：$jsDataList")
        if (TextUtils.isEmpty(jsDataList)) {
            return
        }
        try {

            // A new Moshi instance is built on every message. Malformed JSON throws and is caught
            // and logged at the end of this method, while a JSON null gives a null request and
            // nothing happens.
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val request = moshi.adapter(JSData::class.java).fromJson(jsDataList!!)

            if (request != null) {
                when (request.type) {
                    "go_back" -> {
                        // go_back and go_home behave the same: the current user is cleared and the
                        // activity finishes without starting another screen.
                        FlyApp.instance.currentUser = null
                        finish()
                    }

                    "go_home" -> {
                        FlyApp.instance.currentUser = null
                        finish()
                    }
                    "logout" -> {
                        // The user is cleared and MainActivity is started only after the positive
                        // button is confirmed. Cancelling leaves everything as it was.
                        IosAlertDialog(this@WebViewActivity).builder()
                            .setTitle(getString(R.string.dialog_quit_title))
                            .setPositiveButton(
                                getString(R.string.dialog_sure)
                            ) {
                                FlyApp.instance.currentUser = null
                                startActivity(Intent(this, MainActivity::class.java))
                                finish()
                            }
                            .setNegativeButton(getString(R.string.dialog_cancel)) {
                            }
                            .show()
                    }

                    "scanSwitchAccount" -> {
                        IosAlertDialog(this@WebViewActivity).builder()
                            .setTitle(getString(R.string.dialog_switch_title))
                            .setPositiveButton(
                                getString(R.string.dialog_sure)
                            ) {
                                // Same as logout, except MainActivity receives action=scan.
                                FlyApp.instance.currentUser = null
                                startActivity(
                                    Intent(
                                        this,
                                        MainActivity::class.java
                                    ).putExtra("action", "scan")
                                )
                                finish()
                            }
                            .setNegativeButton(getString(R.string.dialog_cancel)) {

                            }
                            .show()
                    }

                    "setAnswer" -> {
                        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                            LogUtils.e(e.message)
                        }) {
                            // storeAnswer receives the whole raw message, including its type, not
                            // just the data part.
                            storeAnswer(jsDataList, this@WebViewActivity)
                        }
                    }

                    "getAnswer" -> {

                        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                            LogUtils.e(e.message)
                        }) {
                            // Reads the stored draft from this user's DataStore. If there is none,
                            // null reaches callJs and the page gets {}.
                            val preferences = stringPreferencesKey("answer")
                            callJs(request.callback, dataStore.data.first()[preferences])
                        }
                    }

                    "setLocalData" -> {
                        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                            LogUtils.e(e.message)
                        }) {
                            // The full raw message string is passed on here too, while
                            // getLocalData below receives the parsed request.
                            setLocalData(
                                jsDataList
                            )
                        }
                    }

                    "getLocalData" -> {
                        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                            LogUtils.e(e.message)
                        }) {
                            getLocalData(request)
                        }
                    }

                    "userInfo" -> {
                        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                            LogUtils.e(e.message)
                        }) {
                            // The reply is built and sent on the main thread, where the WebView
                            // must be used.
                            withContext(Dispatchers.Main) {
                                callJsWithStudent(request)
                            }
                        }
                    }

                    "project" -> {
                        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                            LogUtils.e(e.message)
                        }) {
                            var projectString = ""
                            // loadProjectString runs on the IO dispatcher. Its result is then
                            // handed back to the main thread for the callback.
                            withContext(Dispatchers.IO) {
                                projectString = loadProjectString()
                            }
                            withContext(Dispatchers.Main) {
                                callJsWithProject(request, projectString)
                            }
                        }
                    }

                    "answerSubmit" -> {
                        if (isOnline) {
                            lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                                LogUtils.e(e.message)
                            }) {
                                // The stored draft is removed before the payload is parsed. A
                                // missing key in the parsing that follows throws a JSONException,
                                // which the handler only logs, and the draft stays removed.
                                dataStore.edit { it.remove(stringPreferencesKey("answer")) }
                                val dataObject = JSONObject(jsDataList).getJSONObject("data")
                                val finish_time = dataObject.getString("finished_time")
                                val studentId =
                                    dataObject.getJSONObject("app_student").getString("oid")
                                val submitData = dataObject.toString()
                                val className =
                                    dataObject.getJSONObject("app_student").getJSONObject(
                                        "class_info"
                                    ).getString("name")
                                val studentName =
                                    dataObject.getJSONObject("app_student").getString("name")
                                val project_title =
                                    dataObject.getJSONObject("app_project").getString("title")

                                // Online submissions are only recorded locally with status 3 and
                                // an empty school name. All other fields come from the payload's
                                // app_student and app_project objects, and no request is sent from
                                // here.
                                val answerData = AnswerData(
                                    student_id = studentId, student_name = studentName,
                                    class_name = className, school_name = "",
                                    project_name = project_title,
                                    submitData = submitData, submitStatus = 3,
                                    finish = true, time = finish_time
                                )
                                model.save(answerData)

                            }
                        } else {
                            // Declared outside the coroutine so the exception handler can mark it
                            // as failed with status -1. If the failure happens before it is
                            // assigned, the handler saves nothing.
                            var currentAnswer: AnswerData? = null
                            lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
                                LogUtils.e(e.message)
                                // 提交出错时按提交失败保存
                                currentAnswer?.let {
                                    it.submitStatus = -1
                                    model.save(it)
                                }
                            }) {
                                dataStore.edit { it.remove(stringPreferencesKey("answer")) }
                                val json = JSONObject(jsDataList).getJSONObject("data")
                                // project_id and student_id from the current user are added to the
                                // payload. This enriched JSON is what gets stored and sent.
                                json.put(
                                    "project_id",
                                    FlyApp.instance.currentUser!!.project_id
                                )
                                json.put("student_id", FlyApp.instance.currentUser!!.oid)

                                val finish_time = json.getString("finished_time")
                                val dataId = model.getCurrentAnswerId()

                                // Reuses the id of the placeholder created in onCreate, so saving
                                // here updates that record. A null id throws, and because
                                // currentAnswer is still unset, nothing is saved.
                                currentAnswer = AnswerData(
                                    id = dataId!!,
                                    student_id = FlyApp.instance.currentUser!!.oid,
                                    student_name = FlyApp.instance.currentUser!!.name,
                                    class_name = FlyApp.instance.currentUser!!.class_info?.name,
                                    school_name = FlyApp.instance.currentUser!!.school?.name,
                                    project_name = model.getProjectNameById(
                                        FlyApp.instance.currentUser!!.project_id!!
                                    ),
                                    submitData = json.toString(),
                                    submitStatus = 1,
                                    finish = true,
                                    time = finish_time
                                )
                                // Without a network connection the answer is saved with status 1
                                // and the upload is skipped.
                                if (!FlyApp.instance.isNetworkConnected()) {
                                    model.save(currentAnswer!!)
                                    return@launch
                                }
                                val retrofit = RetrofitServiceManager.create()
                                // The payload is encrypted with AESUtils and sent as the request
                                // body. The response bytes are decrypted and then parsed as
                                // BaseResponse<Any>.
                                val encode = AESUtils.encode(json.toString())
                                val answerResult =
                                    retrofit.saveAnswerData(encode.toRequestBody())
                                val type = Types.newParameterizedType(
                                    BaseResponse::class.java,
                                    Any::class.java
                                )
                                val baseResponse: BaseResponse<Any>? = Moshi.Builder()
                                    .addLast(KotlinJsonAdapterFactory()).build()
                                    .adapter<BaseResponse<Any>>(type).fromJson(
                                        AESUtils.decode(
                                            answerResult.bytes()
                                        )
                                    )
                                // Status becomes 2 only when a response was parsed and its status
                                // is 200, and -1 otherwise. Exceptions from the request also end
                                // in -1 through the handler.
                                currentAnswer!!.submitStatus =
                                    if (baseResponse != null && baseResponse.status == 200) 2 else -1
                                model.save(currentAnswer!!)
                            }
                        }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            // Parse failures and other exceptions thrown directly in this method are logged and
            // then dropped, so the page gets no reply.
            LogUtils.i(e.message)
        }
    }


    /**
     * [callback]方法名
     * [data]参数
     */
    fun callJs(callback: String?, data: String?) {
        // A null callback does nothing. Data is inserted as raw script text, so it must already be
        // a valid JavaScript literal such as JSON. For example, callJs("appReactivate", null)
        // evaluates javascript:nativeAppCallMethod("appReactivate",{}).
        callback?.let {
            if (TextUtils.isEmpty(data)) {
                LogUtils.i(
                    "js:" + String.format(
                        "nativeAppCallMethod(\"%s\",{})",
                        callback
                    )
                )
                mWebView.evaluateJavascript(
                    "javascript:" + String.format(
                        "nativeAppCallMethod(\"%s\",{})",
                        callback
                    ), null
                )

            } else {
                LogUtils.i(
                    "js:" + String.format(
                        "nativeAppCallMethod(\"%s\",%s)",
                        callback,
                        data
                    )
                )
                mWebView.evaluateJavascript(
                    "javascript:" + String.format(
                        "nativeAppCallMethod(\"%s\",%s)",
                        callback,
                        data
                    ), null
                )
            }

        }
    }

}
