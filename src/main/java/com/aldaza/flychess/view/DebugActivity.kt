/*
 * Lets the user switch the API server host and the front-end resource source, and shows the
 * downloaded resource version. onCreate fills the labels from SPUtils,
 * RetrofitServiceManager.base_url and FlyApp.res_url, then wires up the radio group and the
 * confirm button. Checking a radio option changes res_url and RES_ENV right away. Only the button
 * saves DEBUG_ENV, rebuilds Retrofit and closes the screen.
 */
package com.aldaza.flychess.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPUtils
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R
import com.aldaza.flychess.data.SPStrings
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.databinding.ActivityDebugBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugActivity:AppCompatActivity() {
    lateinit var binding: ActivityDebugBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        val debugEnv = SPUtils.getInstance().getString(SPStrings.DEBUG_ENV)
        // A missing or empty saved value falls back to "www", which also pre-fills the input
        // field.
        val env = if (TextUtils.isEmpty(debugEnv)) "www" else debugEnv
        binding.tvEnv.text = env
        binding.tvEnvDesc.text = "当前服务器地址：${RetrofitServiceManager.base_url} \n" +
                "前端资源地址：${FlyApp.getInstance().res_url}"
        binding.et.setText(env)

        var resVersion = ""
        val dataDir = FlyApp.appContext.getExternalFilesDir(null)
        // If the external files directory is null, the template gives a path starting with "null",
        // so the existence check fails and the no-package text is shown.
        val versionFile = "${dataDir?.path}${File.separator}build-version.json"
        if(FileUtils.isFileExists(versionFile)){
            // The file is read on Dispatchers.IO, and resVersion is only read after withContext
            // returns, so the label is set back on the main thread. An empty file leaves the label
            // unchanged.
            lifecycleScope.launch {
                withContext(Dispatchers.IO){
                    resVersion = FileIOUtils.readFile2String(FileUtils.getFileByPath(versionFile))
                }
                if(!TextUtils.isEmpty(resVersion)){
                    binding.tvVersion.text = resVersion
                }
            }
        }else{
            binding.tvVersion.text = "无程序包"
        }

        // Each option takes effect at once and is not undone if the screen is closed with back
        // instead of the button.
        binding.rg.setOnCheckedChangeListener { _, id ->
            when(id){
                R.id.rb_debug->{
                    binding.btn.visibility = View.VISIBLE
                    // The path segment comes from the input text at the moment the option is
                    // checked. With "t3" typed, this gives .../fe/t3/version.json, so a later edit
                    // only applies after another check change.
                    FlyApp.getInstance().res_url = "https://static-uat.storage.example/flyingchess/offline/fe/t12/version.json".replace("t12",binding.et.text.toString())
                    SPUtils.getInstance().put(SPStrings.RES_ENV,"debug")
                }
                R.id.rb_pre->{
                    binding.btn.visibility = View.VISIBLE
                    FlyApp.getInstance().res_url = "https://static-pre.storage.example/flyingchess/offline/fe/version.json"
                    SPUtils.getInstance().put(SPStrings.RES_ENV,"pre")
                }
                R.id.rb_prod->{
                    binding.btn.visibility = View.VISIBLE
                    FlyApp.getInstance().res_url = "https://s1.survey.example/flyingchess/offline/fe/version.json?v="
                    SPUtils.getInstance().put(SPStrings.RES_ENV,"prod")
                }
            }
        }

        binding.btn.setOnClickListener {
            // Blank or whitespace-only input shows a toast and changes nothing.
            if(binding.et.text.isNullOrBlank()) {
                toast(this,"未输入")
                return@setOnClickListener
            }
            SPUtils.getInstance().put(SPStrings.DEBUG_ENV,binding.et.text.toString())
            RetrofitServiceManager.base_url = "https://${binding.et.text}.survey.example/"
            RetrofitServiceManager.refreshRetrofit()
            toast(this,"success")
            finish()
        }
    }
}
