/*
 * Shows a full-screen dialog where the user enters a passphrase to fetch offline content, and
 * lists the projects already linked to stored passphrases. The shared, activity-scoped
 * VersionViewModel drives it. Tapping load calls model.downloadRes(), whose progress arrives
 * through resDownloadStatus. A value of 0 hands off to downloadPassword(), which sends the signed
 * passphrase, AES-decodes the reply and parses it with Moshi, then filters out projects already
 * stored before saving and starting downloads. The project list comes from projectFlow, collected
 * only while RESUMED. Each row can retry a failed project or delete it after confirmation.
 */
package com.aldaza.flychess.view

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R
import com.aldaza.flychess.data.BaseResponse
import com.aldaza.flychess.data.PassWordData
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.ProjectVersionData
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.databinding.DownloadFragmentBinding
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.utils.CommonUtil
import com.aldaza.flychess.utils.SignUtils
import com.aldaza.flychess.viewmodel.VersionViewModel
import com.aldaza.flychess.widget.IosAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DownLoadFragment : Hilt_DownLoadFragment() {
    /**
     * The style must be set here, before the dialog is built, so it opens without a title and uses
     * the full-screen theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    /**
     * Lazy, so the dialog is built on first use with the context the fragment has by then.
     */
    private val progressDialog by lazy {
        QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("内容加载中")
            .create()
    }
    /**
     * Assigned in onCreateView, which runs before onResume, so the call in onResume finds it set.
     */
    lateinit var model: VersionViewModel


    private var _binding: DownloadFragmentBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views; any binding access after this throws
        // from the !! in the getter.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first one after the view is created.
        model.checkAllPassword()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoping to requireActivity() shares one VersionViewModel with the host activity, so
        // project state outlives this dialog.
        model = ViewModelProvider(requireActivity())[VersionViewModel::class.java]
        //设置 dp
        (activity as AppCompatActivity).setDensity()

        _binding = DownloadFragmentBinding.inflate(inflater, container, false)

        binding.ivBack.setOnClickListener { dismiss() }
        // Network and empty-input checks run before anything reaches the model; the actual
        // passphrase request only starts later, when resDownloadStatus reports 0.
        binding.tvLoad.setOnClickListener {
            if (!FlyApp.instance.isNetworkConnected()) {
                Toast.makeText(FlyApp.appContext, "无网络连接", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(binding.etPwd.text)) {
                Toast.makeText(FlyApp.appContext, "请输入口令", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Returns nothing; its outcome reaches this fragment only through the
            // resDownloadStatus observer below.
            model.downloadRes()
        }

        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        // Starts with no data; rows arrive through setNewInstance in the projectFlow collector.
        val adapter = object :
            BaseQuickAdapter<ProjectVersionData, BaseViewHolder>(
                R.layout.item_project_password, null
            ) {
            override fun convert(holder: BaseViewHolder, item: ProjectVersionData) {
                holder.setText(R.id.tv_password, item.password)
                    .setText(
                        R.id.tv_name,
                        item.password_name
                    ).setText(
                        R.id.tv_project,
                        item.project_name
                    )
                    .setText(
                        R.id.tv_size,
                        CommonUtil.byteToMB(item.pkg_size)
                    )
                // Only the downloading state appends progress, e.g. the status text followed by 45
                // and "%"; a null status leaves the text empty.
                if (item.status == ProjectStatus.local_download) {
                    holder.setText(R.id.tv_status, "${item.status?.text}${item.progress}%")
                } else {
                    holder.setText(R.id.tv_status, item.status?.text)
                }
                val status = holder.getView<TextView>(R.id.tv_status)
                // Each status group picks its own text color; three, four and five share one, and
                // null or any unlisted status, err_download included, falls to black.
                when (item.status) {
                    ProjectStatus.local_wait, ProjectStatus.local_download -> {
                        status.setTextColor(Color.parseColor("#ff707070"))
                    }

                    ProjectStatus.err_net, ProjectStatus.err_read -> {
                        status.setTextColor(Color.parseColor("#ffFF6D56"))
                    }


                    ProjectStatus.two -> {
                        status.setTextColor(Color.parseColor("#ff00BF6F"))
                    }

                    ProjectStatus.three -> {
                        status.setTextColor(Color.parseColor("#ffaaaaaa"))
                    }

                    ProjectStatus.four -> {
                        status.setTextColor(Color.parseColor("#ffaaaaaa"))
                    }

                    ProjectStatus.five -> {
                        status.setTextColor(Color.parseColor("#ffaaaaaa"))
                    }

                    else -> {
                        status.setTextColor(Color.BLACK)
                    }
                }
                // setGone hides the view when the flag is true, so retry is shown only for
                // err_read, err_net and err_download.
                holder.setGone(
                    R.id.tv_retry,
                    !(item.status == ProjectStatus.err_read || item.status == ProjectStatus.err_net || item.status == ProjectStatus.err_download)
                )
                // The listener is set again on every bind because rows are recycled, so each click
                // captures the item currently shown.
                holder.getView<TextView>(R.id.tv_retry).setOnClickListener {
                    // The handler catches anything thrown in the block, including a null password
                    // at the !! below. It shows a toast only when offline and prints the stack
                    // trace.
                    lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
                        if (!FlyApp.instance.isNetworkConnected()) {
                            FlyApp.instance.toast("网络未链接，请检查后重试")
                        }
                        throwable.printStackTrace()
                    }) {
                        val retrofitService = RetrofitServiceManager.create()
                        val map = mutableMapOf<String, String>()
                        map["password"] = item.password!!
                        val params = SignUtils.sign(map)
                        val responseBody = retrofitService.getOfflinePackage(params)
                        // The body bytes are encrypted; AESUtils.decode turns them into the JSON
                        // text parsed next.
                        val encryptText = responseBody.bytes()
                        val decode = AESUtils.decode(encryptText)
                        LogUtils.i(decode)
                        // Types.newParameterizedType builds the generic BaseResponse<PassWordData>
                        // type for Moshi; fromJson can return null, which the else branch below
                        // then handles.
                        val baseModel = Moshi
                            .Builder()
                            .addLast(KotlinJsonAdapterFactory())
                            .build()
                            .adapter<BaseResponse<PassWordData>>(
                                Types.newParameterizedType(
                                    BaseResponse::class.java,
                                    PassWordData::class.java
                                )
                            )
                            .fromJson(decode)

                        // Only status_code 1 counts as success. A null parse result goes to the
                        // else branch, shows a null message and ends as err_download.
                        if (baseModel?.status_code == 1) {
                            //可以重新下载了
                            model.retryProject(item)
                        } else {
                            toast(
                                activity as AppCompatActivity,
                                baseModel?.err_msg
                            )
                            // The server err_code is mapped to a local status number for the
                            // project, and unknown codes become err_download.
                            val status =
                                (ProjectStatus.ofErrCode(baseModel?.err_code) ?: ProjectStatus.err_download).code
                            // Persists the mapped status through the model instead of touching the
                            // row directly.
                            model.updateProjectStatus(item.project_id, status)
                        }
                    }
                }
                val delView = holder.getView<TextView>(R.id.tv_del)
                // Deletion happens only from the positive button; the negative button's callback
                // does nothing.
                delView.setOnClickListener {
                    IosAlertDialog(requireContext())
                        .builder()
                        .setTitle(getString(R.string.dialog_del_title))
                        .setPositiveButton(
                            getString(R.string.dialog_sure)
                        ) {
                            model.delProject(
                                item.project_id,
                                item.password!!
                            )
                        }.setNegativeButton(getString(R.string.dialog_cancel)) {

                        }.show()


                }
            }
        }

        binding.rv.adapter = adapter

        // model.getProjectFlow() is called inside the coroutine before collection starts.
        lifecycleScope.launch {
            model.getProjectFlow()
            // flowWithLifecycle stops collecting below RESUMED and starts again on the next
            // resume, so list changes made while paused show up only after resuming.
            model.projectFlow.flowWithLifecycle(
                lifecycle,
                minActiveState = Lifecycle.State.RESUMED
            ).collect { list ->
                LogUtils.i("fragment projectListFlow==" + list.size)
                // The group is hidden whenever there are no projects to show.
                binding.group.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                // toMutableList hands the adapter its own copy, so the adapter never edits the
                // flow's list.
                adapter.setNewInstance(list.toMutableList())
            }
        }

        // Codes: 1 shows the loading dialog, 0 dismisses it and starts the passphrase request, and
        // any other value just dismisses it.
        model.resDownloadStatus.observe(this) {
            when (it) {
                1 -> {
                    progressDialog.show()
                }

                0 -> {
                    progressDialog.dismiss()
                    downloadPassword()
                }

                else -> {
                    progressDialog.dismiss()
                }
            }
        }


        return binding.root
    }

    /**
     * Reads the passphrase from the input again and returns silently if it is empty. It is
     * normally reached through the resDownloadStatus observer.
     */
    fun downloadPassword() {
        if (TextUtils.isEmpty(binding.etPwd.text.toString())) {
            return
        }
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            if (!FlyApp.instance.isNetworkConnected()) {
                FlyApp.instance.toast("网络未链接，请检查后重试")
            }
            throwable.printStackTrace()
        }) {
            val retrofitService = RetrofitServiceManager.create()
            val map = mutableMapOf<String, String>()
            map["password"] = binding.etPwd.text.toString()
            val params = SignUtils.sign(map)
            val responseBody = retrofitService.getOfflinePackage(params)
            val encryptText = responseBody.bytes()
            val decode = AESUtils.decode(encryptText)
            LogUtils.i(decode)
            val response = Moshi
                .Builder()
                .addLast(KotlinJsonAdapterFactory())
                .build()
                .adapter<BaseResponse<PassWordData>>(
                    Types.newParameterizedType(
                        BaseResponse::class.java,
                        PassWordData::class.java
                    )
                )
                .fromJson(decode)

            // A null parse result or any status_code other than 1 stops here, after a toast with
            // the server's err_msg.
            if (response == null || response.status_code != 1) {
                toast(activity as AppCompatActivity, response?.err_msg)
                return@launch
            }

            if (response.data == null) {
                toast(activity as AppCompatActivity, "口令内容为空")
                return@launch
            }
            val passWord = response.data!!

            // When the model already holds this passphrase, nothing is downloaded.
            val hasDownload =
                model.hasPassWord(passWord, binding.etPwd.text.toString())
            if (hasDownload) {
                toast(activity as AppCompatActivity, "内容已存在，无需加载")
                return@launch
            }

            //检测已下载的project与需要更新的是否重复
            val projectList = arrayListOf<ProjectVersionData>()
            // A reply with no projects gets the same empty-content message as a reply with null
            // data.
            if (passWord.projects.isNullOrEmpty()) {
                toast(activity as AppCompatActivity, "口令内容为空")
                return@launch
            }

            // Each incoming project is matched by project_id against all stored projects. A match
            // under the same passphrase is skipped. A match under another passphrase is first
            // removed from it and then re-added under this one. Example: stored project 7 under
            // passphrase A, new passphrase B also lists 7, so 7 is removed from A and queued for
            // B.
            for (project in passWord.projects!!) {
                val oldProject = model.getAllProjects().firstOrNull {
                    it.project_id == project.project_id
                }

                if (oldProject != null) {
                    //已存在且口令相同，跳过
                    if (oldProject.password == passWord.password)
                        continue
                    else
                        model.delProjectFromPassWord(oldProject.password!!, project.project_id)

                }


                // The display name comes from project_list by matching project_id and stays null
                // if none matches.
                project.project_name =
                    passWord.project_list?.firstOrNull { it.project_id == project.project_id }?.project_name
                project.password = passWord.password
                project.password_name = passWord.name
                // Every queued project starts as local_wait with the current time as its update
                // time.
                project.status = ProjectStatus.local_wait
                project.updateTime = System.currentTimeMillis()
                projectList.add(project)
            }

            // When every project was skipped because it is already stored under this passphrase,
            // nothing is saved or downloaded.
            if (projectList.isEmpty()) {
                toast(activity as AppCompatActivity, "内容已存在，无需加载")
                return@launch
            }

            // The passphrase is saved before the downloads for its projects are started.
            model.savePassWord(passWord!!)
            model.startDownload(projectList)
        }
    }
}
