/*
 * Logs a student in, first against locally stored student records and then, when needed, against
 * an online login service. Tapping login sends the typed account to StudentViewModel.getStudent.
 * Its `student` LiveData either triggers the online login (no record) or, after an MD5 password
 * check, VersionViewModel.checkAccount. That call's `studentStatus` LiveData then picks the next
 * screen or falls back to the online login. Both observers are registered in onCreate, so results
 * arriving after a tap are routed here.
 */
package com.aldaza.flychess.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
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
import com.aldaza.flychess.databinding.ActivityStudentLoginBinding
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.utils.MD5Util
import com.aldaza.flychess.viewmodel.StudentViewModel
import com.aldaza.flychess.viewmodel.VersionViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/*
 * 登录界面
 * */
@AndroidEntryPoint
class StudentLoginActivity : Hilt_StudentLoginActivity() {
    /**
     * Whether the password is currently shown as plain text. Each tap on icShow flips it and swaps
     * the icon and the transformation method together, so the flag and the view stay in step.
     */
    var pwdShow = true
    /**
     * Source of the local student lookup: getStudent starts it and the `student` observer below
     * receives the result.
     */
    lateinit var model: StudentViewModel
    /**
     * Runs checkAccount and exposes the resulting `studentStatus`, plus the `student` and
     * `project` values read when choosing the next screen.
     */
    lateinit var versionModel: VersionViewModel
    lateinit var binding: ActivityStudentLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDensity(this)
        binding = ActivityStudentLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = ViewModelProvider(this)[StudentViewModel::class.java]
        versionModel = ViewModelProvider(this)[VersionViewModel::class.java]
        binding.ivClose.setOnClickListener {
            finish()
        }
        binding.icDel.setOnClickListener {
            binding.etAccount.setText("")
        }

        // Toggles the clear icon and the login button's opacity. Both watchers test the same
        // two-field condition, so the button reflects both fields whichever one changed.
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s))
                    binding.icDel.visibility = View.VISIBLE
                else
                    binding.icDel.visibility = View.GONE
                binding.apply {
                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etPassword.text))
                        btnLogin.alpha = 1f
                    else
                        btnLogin.alpha = 0.3f
                }
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.apply {
                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etAccount.text))
                        btnLogin.alpha = 1f
                    else
                        btnLogin.alpha = 0.3f
                }
            }
        })
        binding.icShow.setOnClickListener {
            pwdShow = !pwdShow
            if (pwdShow) {
                binding.icShow.setImageResource(R.mipmap.icon_pwd_show)
                // Shows the password as typed. The else branch masks it again.
                binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                binding.icShow.setImageResource(R.mipmap.icon_pwd_hide)
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        binding.btnLogin.setOnClickListener {
            // Alpha doubles as the enabled flag. The exact float comparison matches because both
            // watchers assign the same 0.3f literal.
            if (binding.btnLogin.alpha == 0.3f) return@setOnClickListener
            // The result does not come back here. It arrives asynchronously through the
            // `model.student` observer registered further down.
            model.getStudent(binding.etAccount.text.toString())
        }
        binding.btnScan.setOnClickListener {
            //扫描
            startActivity(Intent(this, MainActivity::class.java).putExtra("action", "scan"))
        }
        // Routes on the outcome of checkAccount. Every branch except `one` stores
        // versionModel.student as the current user in FlyApp before starting the next screen.
        versionModel.studentStatus.observe(this) {
            when (it) {
                StudentStatus.start -> {
                    FlyApp.instance.setCurrentUser(versionModel.student)
                    //跳转网页
                    startActivity(Intent(this, WebViewActivity::class.java))
                }
                StudentStatus.confirm -> {
                    FlyApp.instance.setCurrentUser(versionModel.student)
                    //信息确认界面
                    startActivity(Intent(this, PersonInfoActivity::class.java))
                }
                StudentStatus.one -> {
                    // No local account matched, so the current user is cleared before attempting
                    // the online login.
                    FlyApp.instance.setCurrentUser(null)
                    //没有这个用户，在线登录
                    loginOnline()
                }
                StudentStatus.two -> {
                    FlyApp.instance.setCurrentUser(versionModel.student)
                    //跳到结束界面
                    startActivity(Intent(this, EndActivity::class.java))
                }
                StudentStatus.three,
                StudentStatus.four,
                StudentStatus.five -> {
                    FlyApp.instance.setCurrentUser(versionModel.student)
                    // Without a network the online fallback cannot run, so a ScanErrActivity
                    // explains why the local project is unusable.
                    if (!FlyApp.instance.isNetworkConnected()) {
                        //没有联网，跳转行程停用界面
                        val intent =
                            Intent(this, ScanErrActivity::class.java)
                        // Maps the status to a ScanErrStatus name passed as a string extra. For
                        // example, `four` sends "del_project". The else arm cannot be reached here
                        // because the outer branch admits only three, four and five.
                        val status = when (it) {
                            StudentStatus.three -> ScanErrStatus.disable_project.name
                            StudentStatus.four -> ScanErrStatus.del_project.name
                            StudentStatus.five -> ScanErrStatus.finish_project.name
                            else -> null
                        }
                        startActivity(intent.putExtra("status", status))
                    } else {
                        //联网，使用在线版
                        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
                            throwable.printStackTrace()
                        }) {
                            // Same request, decryption and parsing as loginOnline. The network
                            // check has already been done above, so there is no "account missing"
                            // toast on this path.
                            val jsonObject = JSONObject()
                            jsonObject.put("account_name", binding.etAccount.text.toString())
                            jsonObject.put("account_password", binding.etPassword.text.toString())
                            jsonObject.put("login_type", "account_password")
                            // The copy is made by re-parsing the JSON string, so masking the
                            // password affects only the logged object and not the request body
                            // sent below.
                            val logObject = JSONObject(jsonObject.toString()).put("account_password", "***")
                            LogUtils.i(logObject)
                            val responseBody = RetrofitServiceManager.create().checkLoginOnline(
                                jsonObject.toString()
                                    .toRequestBody("application/json".toMediaType())
                            )
                            // The whole response body is read into bytes and decoded with AESUtils
                            // before it can be parsed as JSON.
                            val decode = AESUtils.decode(responseBody.bytes())
                            LogUtils.i(decode)
                            val moshi =
                                Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                            // An explicit parameterized type is needed because
                            // `BaseResponse<LoginData>` loses its type argument at runtime. Moshi
                            // would otherwise not know how to build `data`.
                            val newParameterizedType = Types.newParameterizedType(
                                BaseResponse::class.java,
                                LoginData::class.java
                            )
                            val adapterRes =
                                moshi.adapter<BaseResponse<LoginData>>(newParameterizedType)
                            val response = adapterRes.fromJson(decode)
                            LogUtils.file("登录参数${logObject} \n结果$response")
                            // Only status_code 1 counts as success. A null parse result fails this
                            // check and reaches the else toast with a null message.
                            if (response?.status_code == 1) {
                                // If `data` is null, `!!` throws. The coroutine's handler prints
                                // the exception and no screen is started.
                                FlyApp.instance.setCurrentUser(
                                    StudentData(
                                        response.data!!.account
                                    )
                                )
                                toast(this@StudentLoginActivity, "无本地资源，已为您切换为在线版")
                                startActivity(
                                    Intent(this@StudentLoginActivity, WebViewActivity::class.java)
                                        .putExtra("data", response.data)
                                )
                            } else {
                                toast(this@StudentLoginActivity, response?.err_msg)
                            }
                        }
                    }
                }
                // Status `eight` opens the info screen with the status name and the project's
                // begin_date. The date extra is null when versionModel.project is null.
                StudentStatus.eight -> {
                    FlyApp.instance.setCurrentUser(versionModel.student)
                    startActivity(
                        Intent(this, PersonInfoActivity::class.java)
                            .putExtra("status", StudentStatus.eight.name)
                            .putExtra("startTime", versionModel.project?.begin_date)
                    )
                }
                else -> {

                }
            }
        }
        // A null value means no local record for the account. A non-null value is checked against
        // the typed password before the account status is requested.
        model.student.observe(this) {
            if (it == null) {//没有这个学生
                loginOnline()
            } else {//有这个用户
                // Compares the MD5 string of the typed password with the stored hash. A mismatch
                // stops here, and checkAccount is never called.
                if (MD5Util.getMD5String(binding.etPassword.text.toString()) != it.password_md5) {
                    toast(this, "账号或密码错误")
                } else {
                    // The account must be non-null here, otherwise `!!` throws inside the
                    // observer.
                    versionModel.checkAccount(it.account!!, null)
                }
            }
        }
    }

    /**
     * Online login used when no usable local record exists. Offline, it only tells the user the
     * account does not exist, since neither a local record nor the server can be consulted.
     */
    private fun loginOnline() {
        if (FlyApp.instance.isNetworkConnected()) {
            // lifecycleScope cancels the request if the activity is destroyed. Any exception from
            // the request, decryption or parsing is printed by the handler, and the coroutine ends
            // without a toast.
            lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            }) {
                val jsonObject = JSONObject()
                jsonObject.put("account_name", binding.etAccount.text.toString())
                jsonObject.put("account_password", binding.etPassword.text.toString())
                jsonObject.put("login_type", "account_password")
                val logObject = JSONObject(jsonObject.toString()).put("account_password", "***")
                LogUtils.i(logObject)
                val responseBody = RetrofitServiceManager.create().checkLoginOnline(
                    jsonObject.toString().toRequestBody("application/json".toMediaType())
                )
                val decode = AESUtils.decode(responseBody.bytes())
                LogUtils.i(decode)
                val moshi =
                    Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                val newParameterizedType = Types.newParameterizedType(
                    BaseResponse::class.java,
                    LoginData::class.java
                )
                val adapterRes =
                    moshi.adapter<BaseResponse<LoginData>>(newParameterizedType)
                val response = adapterRes.fromJson(decode)
                LogUtils.file("登录参数${logObject} \n结果$response")
                // Success stores a StudentData built only from the returned account, then opens
                // the web view with the full LoginData as the "data" extra.
                if (response?.status_code == 1) {
                    FlyApp.instance.setCurrentUser(
                        StudentData(
                            response.data!!.account
                        )
                    )
                    toast(this@StudentLoginActivity, "无本地资源，已为您切换为在线版")
                    startActivity(
                        Intent(this@StudentLoginActivity, WebViewActivity::class.java).putExtra(
                            "data", response.data
                        )
                    )
                } else {
                    // Shows the server's error message for any non-success status code.
                    toast(this@StudentLoginActivity, response?.err_msg)
                }
            }
        } else
            toast(this, "账号不存在")
    }
}
