/*
 * Coordinates the work behind the screens through the shared DateBaseRepository: passwords and
 * their projects, a queue that downloads waiting projects one at a time, front-end resource
 * updates, the app version check and answer uploads. downloadNext takes one waiting project.
 * downloadZip fetches and unpacks it on IO, records its status and limit, and calls downloadNext
 * again on the main thread. The downloading flag keeps only one such chain running, and results
 * reach screens through resDownloadStatus, appVersionNew and projectFlow.
 */
package com.aldaza.flychess.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SPUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.BuildConfig
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.data.BaseResponse
import com.aldaza.flychess.data.PassWordData
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.ProjectVersionData
import com.aldaza.flychess.data.SPStrings
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.UpdateInfoData
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.utils.SignUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class VersionViewModel @Inject constructor(val dateBaseRepository: DateBaseRepository) : ViewModel() {

    val studentStatus by lazy(StudentStatusFactory)
    /**
     * These are read from the repository on every access, so all view models see one current
     * student, project and answer.
     */
    val student: StudentData? get() = dateBaseRepository.currentStudent
    val project: ProjectVersionData? get() = dateBaseRepository.currentProject
    var currentAnswer: AnswerData?
        get() = dateBaseRepository.currentAnswer
        set(value) { dateBaseRepository.currentAnswer = value }

    /**
     * A missing latest version counts as build 0, which gives false. A server build of 12 against
     * a VERSION_CODE of 10 gives true.
     */
    val hasNewAPP get() = (dateBaseRepository.latestAPPVer?.build ?: 0) > BuildConfig.VERSION_CODE
    val appVersionNew by lazy(AppVersionNewFactory)

    val uploadCntFlow = MutableStateFlow("")

    // 1 loading, 0 resource ready, -1 failed
    val resDownloadStatus: MutableLiveData<Int> by lazy { MutableLiveData() }
    /**
     * downloadNext is only called on the main dispatcher, either viewModelScope's default or
     * withContext(Dispatchers.Main) in downloadZip. Its check and set therefore never interleave,
     * and volatile keeps the flag visible to other threads.
     */
    @Volatile
    var downloading = false
    val projectFlow = MutableStateFlow<List<ProjectVersionData>>(listOf())

    suspend fun refreshCurrentAnswer() = dateBaseRepository.refreshCurrentAnswer()

    fun checkAccount(account: String?, oid: String?) {
        viewModelScope.launch(AccountExceptionHandler(CoroutineExceptionHandler)) {
            CheckAccountWork(this@VersionViewModel, account, oid).execute()
        }
    }

    fun checkAPPUpdate() {
        viewModelScope.launch(AppUpdateExceptionHandler(CoroutineExceptionHandler)) { refreshAppVer() }
    }

    suspend fun getAPPVer() = dateBaseRepository.getAPPVer()

    suspend fun refreshAppVer() {
        // Refreshes first, so hasNewAPP reads the new build before its value is posted.
        dateBaseRepository.refreshAppVer()
        appVersionNew.postValue(hasNewAPP)
    }

    fun startUpload1by1() {
        viewModelScope.launch(Dispatchers.IO + Upload1by1ExceptionHandler(CoroutineExceptionHandler)) {
            startUpload1by1Job(this@VersionViewModel)
        }
    }

    fun bindAnswerCnt() {
        viewModelScope.launch { dateBaseRepository.answerList.collect(UploadCountCollector(this@VersionViewModel)) }
    }

    //    ------------------------------------------------- 口令与项目 -------------------------------------------------

    fun getProjectFlow() {
        dateBaseRepository.bindProjectFlow()
        viewModelScope.launch { dateBaseRepository.projectListFlow.collect(ProjectFlowCollector(this@VersionViewModel)) }
    }

    suspend fun getAllProjects() = dateBaseRepository.getAllProjects()

    /**
     * Looks up the record's own password first and tries input only when that lookup returns null.
     * The result is true if either lookup returns a row.
     */
    suspend fun hasPassWord(passWord: PassWordData, input: String) =
        (dateBaseRepository.hasPassWord(passWord.password) ?: dateBaseRepository.hasPassWord(input)) != null

    suspend fun savePassWord(item: PassWordData) {
        // Fills project_ids from the nested projects only when it is null, so an existing list is
        // kept.
        if (item.project_ids == null) item.project_ids = item.projects?.map { it.project_id }
        dateBaseRepository.savePassWord(item)
    }

    // 项目移出口令，口令下没有项目时删除口令
    suspend fun delProjectFromPassWord(password: String, projectId: String) {
        val item = dateBaseRepository.getPassWord(password) ?: return
        // minus drops only the first match. For example, [a, b] minus a saves [b], while [b] minus
        // b leaves an empty list and deletes the record. A null list also leads to deletion.
        item.project_ids = item.project_ids?.minus(projectId)
        if (item.project_ids.isNullOrEmpty()) dateBaseRepository.delPassWord(item) else dateBaseRepository.savePassWord(item)
    }

    fun delProject(projectId: String, password: String) {
        viewModelScope.launch {
            dateBaseRepository.delProject(projectId)
            delProjectFromPassWord(password, projectId)
        }
    }

    suspend fun updateProjectStatus(projectId: String, status: Int) =
        dateBaseRepository.updateProjectStatus(projectId, status)

    fun startDownload(list: List<ProjectVersionData>) {
        viewModelScope.launch {
            // Saving first lets getAllWaitingProject find the new rows. If a chain is already
            // running, downloadNext returns at once and that chain reaches these projects later.
            dateBaseRepository.saveProjects(list)
            downloadNext()
        }
    }

    fun retryProject(item: ProjectVersionData) {
        item.status = ProjectStatus.local_wait
        startDownload(listOf(item))
    }

    // 逐个下载等待中的项目
    private suspend fun downloadNext() {
        if (downloading) return
        downloading = true
        // Takes only the first waiting project. An empty queue clears the flag and ends the chain.
        val p = dateBaseRepository.getAllWaitingProject().firstOrNull()
        if (p == null) {
            downloading = false
            return
        }
        downloadZip(UpdateInfoData(2, p.link ?: "", p.project_id, p.version ?: "", p.password ?: ""), listOf(p))
    }

    fun checkAllPassword() {
        if (downloading) return
        // Set before the launch and held through every request, so no project download starts
        // until all passwords are checked. The chain resumes once the loop ends.
        downloading = true
        viewModelScope.launch(AllPasswordExceptionHandler(CoroutineExceptionHandler, this)) {
            dateBaseRepository.getAllPassWord().forEach { item ->
                val body = RetrofitServiceManager.create()
                    .checkOfflinePackages(SignUtils.sign(mutableMapOf("password" to item.password)))
                val response = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                    .adapter<BaseResponse<PassWordData>>(
                        Types.newParameterizedType(BaseResponse::class.java, PassWordData::class.java)
                    ).fromJson(AESUtils.decode(body.bytes()))
                // status_code 1 gives ProjectStatus.two to every project under the password.
                // Otherwise err_code is mapped through ofErrCode, and a null result leaves those
                // projects' status unchanged.
                val status = if (response?.status_code == 1) ProjectStatus.two.code
                    else ProjectStatus.ofErrCode(response?.err_code)?.code
                status?.let { s -> item.project_ids?.forEach { dateBaseRepository.updateActiveProjectStatus(it, s) } }
            }
            downloading = false
            downloadNext()
        }
    }

    //    ------------------------------------------------- 前端资源 -------------------------------------------------

    fun downloadRes() {
        // Set with value rather than postValue, so downloadRes must be called on the main thread.
        resDownloadStatus.value = 1
        viewModelScope.launch(Dispatchers.IO + DownloadResExceptionHandler(CoroutineExceptionHandler, this)) {
            val info = dateBaseRepository.hasResVer()
            // When hasResVer returns null, status 0 is reported without any download.
            if (info == null) resDownloadStatus.postValue(0) else downloadZip(info, listOf())
        }
    }

    // type 1 前端资源解压到根目录，type 2 项目解压到 projects/<project_id>
    private fun downloadZip(info: UpdateInfoData, projectList: List<ProjectVersionData>) {
        viewModelScope.launch(Dispatchers.IO + DownloadZipExceptionHandler(CoroutineExceptionHandler, info, this)) {
            // getExternalFilesDir returns null when external storage is unavailable. The !! then
            // throws, and the coroutine ends in its handler.
            val path = FlyApp.appContext.getExternalFilesDir(null)!!.path + File.separator
            val fileName = "${info.id}.zip"
            // For type 2 and id p1, the zip is <files>/p1.zip and unpacks into
            // <files>/projects/p1. Type 1 unpacks straight into <files>/.
            val projectPath = if (info.type == 2) "projects${File.separator}${info.id}" else ""
            if (info.type == 2) dateBaseRepository.updateProjectStatus(info.id, ProjectStatus.local_download.code)
            val body = RetrofitServiceManager.create().downloadTestResources(info.link)!!
            copyZipStream(path, fileName, body, info, this@VersionViewModel, projectList)
            extractZip(path, fileName, info.password, projectPath)
            File(path + fileName).delete()
            if (info.type == 2) {
                readAccountFile(File(path + projectPath, "account.json"), this@VersionViewModel)
                // projectList[0] needs a non-empty list, which downloadNext always passes for type
                // 2. The limit starts at person_rspd_count, or 1 if that is unset, and whatever
                // readProjectLimit leaves in the IntRef is what gets stored.
                val limit = Ref.IntRef().apply { element = projectList[0].person_rspd_count ?: 1 }
                readProjectLimit(File(path + projectPath, "project.json"), limit)
                dateBaseRepository.updateProjectStatusEnable(info.id, ProjectStatus.two.code, limit.element)
                // Clears the flag on the main thread before the next waiting project is started.
                withContext(Dispatchers.Main) {
                    downloading = false
                    downloadNext()
                }
            } else {
                SPUtils.getInstance().put(SPStrings.RESOURCE_VERSION, info.version)
                resDownloadStatus.postValue(0)
            }
        }
    }
}
