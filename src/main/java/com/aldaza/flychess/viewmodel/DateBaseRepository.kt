/*
 * Keeps the app's local Room data (projects, students, answers and passwords) and talks to the
 * server for answer uploads, app version checks and resource package checks. Project status
 * changes always follow the same steps: read the row by id, change its fields, then write the
 * whole row back with insert. Several fields (currentProject, currentStudent, currentAnswer,
 * latestAPPVer, latestRES) hold the last value loaded and act as in-memory caches shared by every
 * caller of this singleton. Answer uploads run as a recursive loop that sends one pending record
 * at a time until none are left or the network is down.
 */
package com.aldaza.flychess.viewmodel

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.data.AppVersionResponse
import com.aldaza.flychess.data.BaseResponse
import com.aldaza.flychess.data.PassWordData
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.ProjectVersionData
import com.aldaza.flychess.data.ResourceVersionData
import com.aldaza.flychess.data.SPStrings
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.UpdateInfoData
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.data.room.AnswerDataDao
import com.aldaza.flychess.data.room.PassWordDataDao
import com.aldaza.flychess.data.room.ProjectDataDao
import com.aldaza.flychess.data.room.StudentDataDao
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.utils.SignUtils
import com.aldaza.flychess.utils.TimeUtils
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@Singleton
class DateBaseRepository(
    private val projectDataDao: ProjectDataDao,
    private val answerDataDao: AnswerDataDao,
    private val studentDataDao: StudentDataDao,
    private val passWordDataDao: PassWordDataDao,
) {

    /**
     * Only assigned by getAllProjects, so it must be called before this field is read.
     */
    lateinit var projectList :List<ProjectVersionData>
    var currentProject :ProjectVersionData?=null
    var currentStudent :StudentData ?=null
    var currentAnswer: AnswerData? = null

    /**
     * Created on first access and then reused, so every collector shares the same DAO flow, which
     * is read on the IO dispatcher.
     */
    val answerList: Flow<List<AnswerData>> by lazy { answerDataDao.getAllData().flowOn(Dispatchers.IO) }

    //刷新当前学生的答案数据
    suspend fun refreshCurrentAnswer(): AnswerData? {

        // Reloads the answers of the cached answer's student and keeps the last one in the DAO's
        // order; for a list [a, b, c], reversed() gives [c, b, a] and index 0 picks c. When
        // currentAnswer is null nothing is loaded and null is returned.
        currentAnswer?.run {
            currentAnswer = answerDataDao.getData(student_id).reversed()[0]
        }

        return currentAnswer
    }



//    ------------------------------------------------- 别的 -------------------------------------------------
    var projectListFlow = MutableStateFlow<List<ProjectVersionData>>(mutableListOf())

    /**
     * Set to true while startUpload1by1 is running and back to false when it stops, so callers can
     * tell whether the upload loop is active.
     */
    var isUpLoading1by1 = false

    var latestAPPVer: AppVersionResponse? = null
    var latestRES: ResourceVersionData? = null

    //    ------------------------------------------------- 项目相关数据 -------------------------------------------------

    suspend fun getAllProjects():List<ProjectVersionData> {
        // Also stores the result in projectList, so the lateinit field is filled only once this
        // has run.
        return projectDataDao.getAllProjectData().toMutableList().also { projectList = it }
    }

    suspend fun getProject(projectID: String): ProjectVersionData? {
        // Overwrites currentProject even when the lookup returns null.
        currentProject = projectDataDao.getData(projectID)
        return currentProject
    }
    //检查是否已存在此密码，帮助去重
    suspend fun hasPassWord(passWord: String): PassWordData? {

        return passWordDataDao.getData(passWord)
    }

    suspend fun getPassWord(passWord: String): PassWordData? {

        return passWordDataDao.getData(passWord)
    }

    suspend fun getAllPassWord(): List<PassWordData> {

        return passWordDataDao.getAllPassWordData()
    }

    suspend fun savePassWord(item: PassWordData) {
        passWordDataDao.insert(item)
    }

    suspend fun delPassWord(item: PassWordData) {
        passWordDataDao.delete(item)
    }

    suspend fun delStudent(student_id: String) {
        studentDataDao.delete(student_id)
    }

    suspend fun getAllWaitingProject(): List<ProjectVersionData> {
        return projectDataDao.getAllWaitingProject()
    }

    suspend fun getAllDownLoadProject(): List<ProjectVersionData> {
        return projectDataDao.getAllDownLoadProject()
    }

    suspend fun delProject(projectID: String) {
        projectDataDao.delete(projectID)
    }

    suspend fun saveProjects(data: List<ProjectVersionData>) {

        withContext(Dispatchers.IO) {
            projectDataDao.insert(data)
        }

    }

    suspend fun saveData(data: ProjectVersionData?) {
        withContext(Dispatchers.IO) {
            if (data != null) {
                projectDataDao.insert(data)
            }
        }

    }
    //仅答题开放时间，并且处于答题状态的，可启用
    suspend fun updateProjectStatusEnable(projectID: String, status: Int,limit:Int) {
        val projectData = projectDataDao.getData(projectID)
        projectData?.run {
            // The status argument is used as an index into ProjectStatus.values(), so it must be a
            // valid ordinal or the lookup throws.
            projectData.status = ProjectStatus.values()[status]
            //限制总数
            projectData.person_rspd_count = limit
            //接口为准
            projectData.enable = true

            // A project that is open for answering but whose finish_date has already passed is
            // stored as five, not two.
            if (projectData.status == ProjectStatus.two) {
                val hasFinish = TimeUtils.hasFinish(projectData.finish_date)
                if(hasFinish){
                    projectData.status = ProjectStatus.five
                }
            }

            // Inserting the modified row writes it back over the stored project.
            projectDataDao.insert(projectData)
        }
    }
//app停止下载时，把所有的正在下载的项目赋予错误下载状态
    suspend fun failDownLoadProject() {

        // Each downloading project is passed to updateProjectStatus, so it gets the same ordinal
        // lookup and write-back as any other status change.
        projectDataDao.getAllProjectData().forEach {

            if (it.status == ProjectStatus.local_download){
                LogUtils.file("当前下载中的项目置为下载错误 \n ${it}")

                updateProjectStatus(it.project_id,ProjectStatus.err_net.code)
            }
        }

    }
    suspend fun updateProjectStatus(projectID: String, status: Int) {
        val projectData = projectDataDao.getData(projectID)
        projectData?.run {

            projectData.status = ProjectStatus.values()[status]


            if (projectData.status == ProjectStatus.two) {
                val hasFinish = TimeUtils.hasFinish(projectData.finish_date)
                if(hasFinish){
                    projectData.status = ProjectStatus.five
                }
            }

            projectDataDao.insert(projectData)
        }
    }

    suspend fun updateProjectProgress(projectID: String, progress: Long) {
        val projectData = projectDataDao.getData(projectID)
        projectData?.run {
            // Progress only changes while the project is downloading, but the row is written back
            // in every case.
            if (projectData.status == ProjectStatus.local_download) {
                projectData.progress = progress
            }
            projectDataDao.insert(projectData)
        }
    }

    suspend fun updateActiveProjectStatus(projectID: String, status: Int) {
        val projectData = projectDataDao.getData(projectID)
        projectData?.run {
            // Projects that are downloading or waiting to download keep their status, and nothing
            // is written.
            if (projectData.status == ProjectStatus.local_download || projectData.status == ProjectStatus.local_wait
            ) {
                return@run
            }
            LogUtils.file("当前${projectData} \n 最新状态为${status}")

            // Moving to two depends on enable: an enabled project becomes two, or five if its
            // finish_date has passed, and any other project becomes err_download. A project that
            // is already two is left as it is.
            if (status == ProjectStatus.two.code) {
                if (projectData.status != ProjectStatus.two) {
                    projectData.status = if (enable) ProjectStatus.two else ProjectStatus.err_download
                    //存储时过一遍更新状态
                    if (projectData.status == ProjectStatus.two) {
                        val hasFinish = TimeUtils.hasFinish(projectData.finish_date)
                        if(hasFinish){
                            projectData.status = ProjectStatus.five
                        }
                    }
                }
            }

            //其余状态直接按传入的状态设置
            if (status != ProjectStatus.two.code) {
                // Every other incoming status is used as an ordinal into ProjectStatus.values().
                projectData.status = ProjectStatus.values()[status]
            }

            projectDataDao.insert(projectData)
        }
    }

    suspend fun saveData(data: List<ProjectVersionData>) {

        withContext(Dispatchers.IO) {
            projectDataDao.insert(data)
        }

    }
//    ------------------------------------------------- 学生答案相关数据 -------------------------------------------------
    suspend fun getAllStudent(): List<StudentData> {
        return studentDataDao.getAllData()
    }

    suspend fun getStudentByAccount(account: String): StudentData? {

        // Returns the cached student without a query when the account matches. Otherwise the query
        // result, even null, replaces the cache.
        if (currentStudent?.account == account){
            return currentStudent

        }

        currentStudent = studentDataDao.getDataByAccount(account)

        return currentStudent
    }

    suspend fun getStudentByOid(oid: String): StudentData? {


            // Works the same way as getStudentByAccount but matches on oid. Both methods share
            // currentStudent, so a lookup by one key replaces what the other cached.
            if (currentStudent?.oid == oid){
                return currentStudent

            }

            currentStudent = studentDataDao.getDataByOid(oid)

            return currentStudent

    }

    suspend fun saveStudentData(list: List<StudentData>) {

        withContext(Dispatchers.IO) {
            studentDataDao.insert(list)
        }


    }

    suspend fun getAnswerByStudent(student_id: String): List<AnswerData> {
        return answerDataDao.getData(student_id)
    }

    suspend fun getProjectNameById(project_id: String): String {
        return projectDataDao.getData(project_id)!!.project_name ?: ""

    }

    suspend fun saveAnswer(answerData: AnswerData) {

        withContext(Dispatchers.IO) {
            answerDataDao.insert(answerData)
        }


    }

    suspend fun getForceAnswer(): List<AnswerData> {
        return answerDataDao.getSubmitForceData()
    }



    /**
     * Starts a collector on its own IO scope that is not tied to any lifecycle.
     * distinctUntilChanged skips emissions equal to the previous list, and each new list is copied
     * into projectListFlow.
     */
    fun bindProjectFlow() {
        CoroutineScope(Dispatchers.IO).launch {
            projectDataDao.getProjectFlow().distinctUntilChanged().collect {

                projectListFlow.value = it.toMutableList()
            }
        }
    }

    //逐条上传待提交的答案，无网络或没有待提交数据时停止
    suspend fun startUpload1by1() {
        isUpLoading1by1 = true
        // Picks the pending answers with the DAO's argument 1. Only the first record is sent on
        // each pass.
        val waitingAnswers = answerDataDao.getSubmitData(1)

        // The loop ends here, and only here: when there is no network or nothing is waiting, the
        // flag is cleared and the method returns.
        if (!FlyApp.getInstance().isNetworkConnected()||waitingAnswers.isEmpty()) {
            isUpLoading1by1 = false
            return

        } else {
            LogUtils.i("collectLatest it =${waitingAnswers}")
            val data = waitingAnswers[0]

            // Marks the record with status 0 and saves it before the network call, so its stored
            // state shows that it is in flight.
            data.submitStatus = 0
            answerDataDao.insert(data)
            try {
                val jsonObject = JSONObject(data.submitData)
                LogUtils.file("startUpload1by1 ${jsonObject}")

                // The submitData JSON is AES-encoded before sending, and the response body is
                // AES-decoded before parsing.
                val body = RetrofitServiceManager.create().saveAnswerData(
                    AESUtils.encode(jsonObject.toString()).toRequestBody()
                )

                val adapter: JsonAdapter<BaseResponse<Any>> =
                    Moshi.Builder().addLast(KotlinJsonAdapterFactory())
                        .build()
                        .adapter(Types.newParameterizedType(BaseResponse::class.java, Any::class.java))
                val response = adapter.fromJson(AESUtils.decode(body.bytes()))
                LogUtils.file("startUpload1by1 ${response}")

                // Any status other than 200, including a null response, is thrown so that the
                // catch block records it as failed.
                if (response?.status != 200) {
                    throw Exception()
                } else {
                    //回调置为2
                    data.submitStatus = 2
                    answerDataDao.insert(data)

                }
            } catch (e: Throwable) {

                //回调置为-1
                data.submitStatus = -1
                // Failed records are saved with status -1. Errors are caught here, so one bad
                // record does not stop the loop.
                answerDataDao.insert(data)

            }
            // Calls itself to send the next record. Each pass reads the queue again, so records
            // added during the upload are also picked up.
            startUpload1by1()
        }

    }
    //    ------------------------------------------------- app相关数据 -------------------------------------------------

    suspend fun getAPPVer(): AppVersionResponse {
        // Loads the version from the server only on the first call. Later calls return the cached
        // value until refreshAppVer is called again.
        if (null == latestAPPVer) {
            refreshAppVer()
        }
        return latestAPPVer!!
    }

    suspend fun refreshAppVer() {
        // The request parameters, here only os=android, are signed by SignUtils before sending.
        val body = RetrofitServiceManager.create().getAppVersion(SignUtils.sign(mutableMapOf("os" to "android")))
        val json = AESUtils.decode(body.bytes())
        LogUtils.file("当前版本号113 \n 服务器版本信息${json}")
        val adapter: JsonAdapter<BaseResponse<AppVersionResponse>> =
            Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build().adapter<BaseResponse<AppVersionResponse>>(
                Types.newParameterizedType(
                    BaseResponse::class.java,
                    AppVersionResponse::class.java
                )
            ).nullSafe()

        // Stores only the data part of the decoded BaseResponse.
        latestAPPVer = adapter.fromJson(json)!!.data
    }

    suspend fun hasResVer(): UpdateInfoData? {

        // The resource version last stored in SharedPreferences, compared below with the server's
        // commitShortId.
        val resourceVersion = SPUtils.getInstance().getString(SPStrings.RESOURCE_VERSION)

       var resUrl = FlyApp.getInstance().res_url

        // When the URL ends in "v=", the current time in milliseconds is appended as its value, so
        // each request uses a different URL.
        if(resUrl.endsWith("v=")){
            // 追加当前时间戳
            resUrl += "${System.currentTimeMillis()}"
        }


        val body = RetrofitServiceManager.create().downloadTestResources(resUrl)
        val resourceKey = "RESOURCE_AES_KEY_PLACEHOLDER____".toByteArray()

        // The downloaded body is decrypted with a fixed key before being read as JSON.
        val decrypted = decrypt(resourceKey,body!!.bytes())
        val resourceJson = String(decrypted)

        LogUtils.file("当前资源信息${resourceVersion} 获取前端资源包信息url=${resUrl}&${resourceJson}")
        LogUtils.i("当前资源信息${resourceVersion} 获取前端资源包信息url=${resUrl}&${resourceJson}")

        val adapter: JsonAdapter<ResourceVersionData> =
            Moshi.Builder().addLast(KotlinJsonAdapterFactory())
                .build()
                .adapter(ResourceVersionData::class.java)
        latestRES = adapter.fromJson(resourceJson)

        //本地没有资源版本或版本不一致时需要更新
        if (TextUtils.isEmpty(resourceVersion)
            ||latestRES?.commitShortId != resourceVersion
        ) {
            return UpdateInfoData(1, latestRES!!.zipLink, "resource", latestRES!!.commitShortId,"")
        }
        return null
    }
    private fun decrypt(raw: ByteArray, encrypted: ByteArray): ByteArray {
        // Uses AES in ECB mode with no padding, so the encrypted input must be a whole number of
        // 16-byte blocks or doFinal throws. The output keeps any padding bytes the sender added.
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        val secretKeySpec = SecretKeySpec(raw, "AES")
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
        return cipher.doFinal(encrypted)
    }

}
