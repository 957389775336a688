/*
 * Shows the signed-in student's details, taken from the app-wide FlyApp.instance.currentUser, and
 * turns the menu rows into actions for upload, update, about, switching account and quitting.
 * onCreate keeps the screen on, inflates the binding, gets the view model and then calls setData,
 * which both fills the text views and attaches every row listener. Switching and quitting both
 * clear the shared current user before starting MainActivity, and only switching adds an "action"
 * extra of "scan".
 */
package com.aldaza.flychess.view

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.databinding.ActivityMineBinding
import com.aldaza.flychess.viewmodel.VersionViewModel
import com.aldaza.flychess.widget.IosAlertDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MineActivity : Hilt_MineActivity() {

    lateinit var versionModel: VersionViewModel
    /**
     * Holds the last download dialog shown, and each tap on the update row replaces it with a new
     * instance.
     */
    private var downLoadFragment: DownLoadFragment? = null
    lateinit var binding: ActivityMineBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setDensity()
        binding = ActivityMineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An activity-scoped ViewModelProvider hands back the same VersionViewModel across
        // configuration changes.
        versionModel = ViewModelProvider(this).get(VersionViewModel::class.java)
        binding.ivBack.setOnClickListener {
            finish()
        }
        setData(FlyApp.instance.currentUser)
    }

    /**
     * The null-safe reads give a null text, shown as empty, whenever there is no current user or a
     * nested school or class is missing.
     */
    private fun setData(currentUser: StudentData?) {
        binding.tvAccount.text = currentUser?.account
        binding.tvName.text = currentUser?.name
        binding.tvSchool.text = currentUser?.school?.name
        binding.tvClass.text = currentUser?.class_info?.name
        binding.tvStudentNumber.text = currentUser?.student_number
        binding.llUpload.setOnClickListener {
            startActivity(Intent(this, UploadActivityV2::class.java))
        }

        binding.llUpdate.setOnClickListener {
            // The dialog is only created when the app reports a connection; otherwise a short
            // toast is shown and nothing else happens.
            if (!FlyApp.instance.isNetworkConnected()) {
                toast("无网络连接")
            } else {
                downLoadFragment = DownLoadFragment()
                downLoadFragment!!.show(supportFragmentManager, "")
            }
        }

        binding.llAbout.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }

        binding.llSwitch.setOnClickListener {
            IosAlertDialog(this@MineActivity).builder().setTitle(getString(R.string.dialog_switch_title))
                .setPositiveButton(getString(R.string.dialog_sure)) {
                    // The shared user is cleared before MainActivity starts, and this activity is
                    // not finished here.
                    FlyApp.instance.currentUser = null
                    startActivity(
                        Intent(this@MineActivity, MainActivity::class.java)
                            .putExtra("action", "scan")
                    )
                }
                .setNegativeButton(getString(R.string.dialog_cancel)) { }.show()
        }

        binding.llQuit.setOnClickListener {
            IosAlertDialog(this@MineActivity).builder().setTitle(getString(R.string.dialog_quit_title))
                .setPositiveButton(getString(R.string.dialog_sure)) {
                    // This path matches the switch action but starts MainActivity without the
                    // "scan" extra.
                    FlyApp.instance.currentUser = null
                    startActivity(
                        Intent(this@MineActivity, MainActivity::class.java)
                    )
                }
                .setNegativeButton(getString(R.string.dialog_cancel)) { }.show()
        }
    }
}
