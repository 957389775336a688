/*
 * Keeps the app-wide singleton and restores the saved current student at launch. It also picks the
 * API and resource addresses from stored environment keys, rebuilds the Retrofit client, and
 * starts a repository call in the background. Each assignment to currentUser is written to
 * SharedPreferences as JSON, including the assignment that restores it in onCreate.
 */
package com.aldaza.flychess

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.data.SPStrings
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.viewmodel.DateBaseRepository
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hilt injects dateBaseRepository inside super.onCreate(), so the field can only be read after
 * that call.
 */
@HiltAndroidApp
class FlyApp : Hilt_FlyApp() {

    @Inject
    lateinit var dateBaseRepository: DateBaseRepository

    companion object {
        /**
         * Delegates.notNull throws IllegalStateException on any read before onCreate assigns it,
         * so appContext and getInstance fail until then.
         */
        var instance: FlyApp by Delegates.notNull()
            private set
        val appContext: Context
            get() = instance.applicationContext
        /**
         * The property above already compiles to a getInstance() method, so this name change
         * avoids a clash of JVM signatures.
         */
        @JvmName("app")
        fun getInstance() = instance
    }

    // Every change of the current user is persisted as JSON
    var currentUser: StudentData? by Delegates.observable(
        null,
        { _, _, newValue ->
            val moshi: Moshi = Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
                .build()
            // A new Moshi and adapter are built on every assignment.
            val jsonAdapter: JsonAdapter<StudentData> = moshi.adapter(StudentData::class.java)
            val json: String = jsonAdapter.toJson(newValue)
            SPUtils.getInstance().put(SPStrings.CURRENT_STUDENT, json)
        })
    /**
     * The currentUser setter already has this JVM signature, so the function is renamed for the
     * JVM.
     */
    @JvmName("putCurrentUser")
    fun setCurrentUser(student: StudentData?) { currentUser = student }

    var res_url = "https://s1.flyquiz.example/flyingchess/offline/fe/version.json?v="


    /**
     * The order is restore the user, set the base URL, refresh Retrofit, pick res_url, log, then
     * launch the background task.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this

        val student = SPUtils.getInstance().getString(SPStrings.CURRENT_STUDENT)
        if (!TextUtils.isEmpty(student)) {
            val moshi = Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
                .build()
            val jsonAdapter: JsonAdapter<StudentData> = moshi.adapter(StudentData::class.java)
            // This assignment fires the observer, which writes the same JSON back to preferences.
            currentUser = jsonAdapter.fromJson(student)
        }
        var env = SPUtils.getInstance().getString(SPStrings.DEBUG_ENV)
        // TextUtils.isEmpty catches both null and "", so an unset key falls back to "www".
        if (TextUtils.isEmpty(env)) {
            env = "www"
        }
        RetrofitServiceManager.base_url =
            "https://" + env + ".flyquiz.example/"
        // Must follow the base_url assignment for the new host to take effect.
        RetrofitServiceManager.refreshRetrofit()


        val res_env = SPUtils.getInstance().getString(SPStrings.RES_ENV)
        // Any other value, including an empty string, keeps the initial res_url. "prod" sets it to
        // the same string it already holds. "debug" puts env in place of the "t12" path segment.
        when (res_env) {
            "pre" -> res_url = "https://static-pre.flyquiz.example/flyingchess/offline/fe/version.json"
            "prod" -> res_url = "https://s1.flyquiz.example/flyingchess/offline/fe/version.json?v="
            "debug" -> res_url = "https://static-uat.flyquiz.example/flyingchess/offline/fe/t12/version.json"
                .replace("t12", env)
        }
        LogUtils.file(
            "当前测试环境" + RetrofitServiceManager.base_url
                    + " \n " + res_url
        )
        // The launch returns at once, so onCreate doesn't wait for this call.
        CoroutineScope(Dispatchers.IO).launch {
            dateBaseRepository.failDownLoadProject()
        }
    }


    fun isNetworkConnected() = NetworkUtils.isConnected()
    fun toast(msg: String) {
        // The toast is posted to the main thread, so toast() can be called from any thread.
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
        }
    }


}
