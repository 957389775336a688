// Stand-in for the quiz backend (API host, front-end resource host, package and APK downloads), served on 127.0.0.1.
package com.aldaza.flychess.stub

import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.data.AppVersionResponse
import com.aldaza.flychess.data.ClassInfoData
import com.aldaza.flychess.data.LoginData
import com.aldaza.flychess.data.PassWordData
import com.aldaza.flychess.data.ProjectStatus
import com.aldaza.flychess.data.ProjectVersionData
import com.aldaza.flychess.data.ResourceVersionData
import com.aldaza.flychess.data.STSData
import com.aldaza.flychess.data.SaveResponse
import com.aldaza.flychess.data.StudentData
import com.aldaza.flychess.data.remote.RetrofitServiceManager
import com.aldaza.flychess.utils.AESUtils
import com.aldaza.flychess.utils.MD5Util
import com.aldaza.flychess.utils.SignUtils
import com.aldaza.flychess.utils.TimeUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

object FakeBackend {
    class Student(
        val oid: String, val account: String, val password: String, val name: String,
        val studentNumber: String = "", val className: String = "", val schoolName: String = "",
        val classId: String = "c1", val schoolId: String = "s1"
    )

    class Project(
        val id: String, var name: String, var beginDate: String, var finishDate: String,
        var limit: Int = 1, var version: String = "1",
        val students: MutableList<Student> = mutableListOf(),
        val questions: MutableList<Any?> = mutableListOf()
    )

    /** status: a ProjectStatus code, 2 in effect, 3 disabled, 4 deleted, 5 expired. */
    class Package(val password: String, var name: String, val projectIds: MutableList<String>, var status: Int = 2)

    val projects = LinkedHashMap<String, Project>()
    val packages = CopyOnWriteArrayList<Package>()
    /** Every answer received that decrypted and named a held student, as its JSON map. */
    val answers = CopyOnWriteArrayList<Map<String, Any?>>()
    var appBuild = 113
    var apk = ByteArray(0)
    var indexHtml = """<!doctype html><html><head><meta charset="utf-8"><title>quiz</title></head><body>
<p id="who"></p><button onclick="send('answerSubmit',null,{finished_time:new Date().toISOString().slice(0,19).replace('T',' ')})">提交</button>
<script>function send(t,c,d){window.android&&android.postMessage(JSON.stringify({type:t,callback:c,data:d}))}
function nativeAppCallMethod(n,d){if(n==='user')document.getElementById('who').textContent=d.name||''}
send('userInfo','user',null)</script></body></html>"""

    lateinit var baseUrl: String
        private set
    val resUrl get() = baseUrl + "fe/version.json?v="

    private var server: HttpServer? = null
    private val files = HashMap<String, ByteArray>()
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    fun start(): String {
        if (server != null) return baseUrl
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Forgets every account, package and answer held, and the built files. */
    @Synchronized
    fun clear() {
        projects.clear(); packages.clear(); answers.clear(); files.clear()
    }

    /** Points the running app's API host and resource address at this server. */
    fun pointApp() {
        RetrofitServiceManager.base_url = baseUrl
        RetrofitServiceManager.refreshRetrofit()
        FlyApp.instance.res_url = resUrl
    }

    /** One package "123456" with one open project and two students (passwords "123456"). */
    fun seedSample() {
        projects["p1"] = Project("p1", "示例测评", "2020-01-01 00:00:00", "2099-12-31 23:59:59").apply {
            students += Student("st1", "1001", "123456", "张一", "01", "一班", "实验学校")
            students += Student("st2", "1002", "123456", "王二", "02", "一班", "实验学校")
        }
        packages += Package("123456", "示例口令", mutableListOf("p1"))
    }

    /** The text a student's QR code holds, as MainActivity decrypts it (AES/CBC, Base64). */
    fun qrCode(oid: String): String {
        val json = pad("""{"app":"com.aldaza.flightchess","account_id":"$oid"}""".toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(
            Cipher.ENCRYPT_MODE, SecretKeySpec("AES_KEY_PLACEHOLDER_32_BYTES____".toByteArray(), "AES"),
            IvParameterSpec("1234567890123456".toByteArray())
        )
        return Base64.getEncoder().encodeToString(cipher.doFinal(json))
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val body = ex.requestBody.readBytes()
        when {
            path == "/fe/version.json" -> send(ex, resourceVersion())
            path.startsWith("/flying") -> send(ex, AESUtils.encode(mapAdapter.toJson(api(path, query, body))).toByteArray())
            path.startsWith("/sfc/") -> send(ex, indexHtml.toByteArray(), "text/html; charset=utf-8")
            path == "/app/$appBuild.apk" -> send(ex, apk, "application/vnd.android.package-archive")
            files.containsKey(path) -> send(ex, files[path]!!, "application/zip")
            else -> send(ex, ByteArray(0), code = 404)
        }
    }

    private fun api(path: String, query: Map<String, String>, body: ByteArray): Map<String, Any?> {
        if (path.startsWith("/flying_chess/api/") && !path.endsWith("/answer/save")
            && query["sign"] != SignUtils.sign(query.toMutableMap())["sign"]
        ) return fail(10001, "签名错误")
        return when (path) {
            "/flying_chess/api/app_log/get_oss_token/" -> ok(
                STSData(UUID.randomUUID().toString(), UUID.randomUUID().toString(), "STS." + UUID.randomUUID())
            )
            "/flying_chess/api/app/version/info" ->
                if (query["os"] != "android") fail(10002, "不支持的系统")
                else ok(AppVersionResponse(baseUrl + "app/$appBuild.apk", appBuild))
            "/flying_chess/api/package/metadata/get" -> findPackage(query["password"]) { p ->
                if (p.status != 2) statusFail(p.status) else ok(PassWordData(p.password, p.name, p.status, p.projectIds.toList()))
            }
            "/flying_chess/api/package/metadata/download" -> findPackage(query["password"]) { p ->
                if (p.status != 2) statusFail(p.status) else ok(packageData(p))
            }
            "/flying_chess/api/project/answer/save" -> saveAnswer(body)
            "/flying/api/account/check_login/" -> checkLogin(body)
            else -> fail(10404, "接口不存在")
        }
    }

    private fun findPackage(password: String?, answer: (Package) -> Map<String, Any?>) =
        packages.firstOrNull { it.password == password }?.let(answer) ?: fail(10045, "口令不存在")

    /** Zips each project of the package with the package's password and lists the links. */
    private fun packageData(p: Package): PassWordData {
        val list = p.projectIds.mapNotNull { projects[it] }.map { pr ->
            val zip = projectZip(pr, p.password)
            val link = "/pkg/${packages.indexOf(p)}/${pr.id}.zip"
            files[link] = zip
            ProjectVersionData(
                pr.id, version = pr.version, pkg_md5 = md5(zip), link = baseUrl + link.drop(1),
                pkg_size = zip.size.toString(), begin_date = pr.beginDate, finish_date = pr.finishDate,
                person_rspd_count = pr.limit
            )
        }
        return PassWordData(
            p.password, p.name, p.status, list.map { it.project_id }, list,
            list.map { ProjectVersionData(it.project_id, projects[it.project_id]!!.name) }
        )
    }

    private fun projectZip(pr: Project, password: String): ByteArray {
        val students = pr.students.map { s ->
            StudentData(
                s.oid, pr.id, s.classId, s.schoolId, s.account, MD5Util.getMD5String(s.password), s.name,
                s.studentNumber, class_info = ClassInfoData(s.className, s.classId),
                school = ClassInfoData(s.schoolName, s.schoolId, baseUrl + "img/${s.schoolId}.png")
            )
        }
        val project = mapOf(
            "oid" to pr.id, "title" to pr.name, "begin_date" to pr.beginDate, "finish_date" to pr.finishDate,
            "custom_attr" to mapOf("person_rspd_count" to pr.limit), "questions" to pr.questions
        )
        val entries = linkedMapOf(
            "project.json" to mapAdapter.toJson(project).toByteArray(),
            "account.json" to moshi.adapter<List<StudentData>>(
                Types.newParameterizedType(List::class.java, StudentData::class.java)
            ).toJson(students).toByteArray()
        )
        pr.students.map { it.schoolId }.distinct().forEach { entries["img/$it.png"] = schoolImage() }
        return zip(entries, password)
    }

    private fun saveAnswer(body: ByteArray): Map<String, Any?> {
        val answer = try {
            mapAdapter.fromJson(AESUtils.decode(body))!!
        } catch (e: Exception) {
            return fail(10050, "答案解析失败")
        }
        val project = projects[answer["project_id"]] ?: return fail(10051, "项目不存在")
        if (project.students.none { it.oid == answer["student_id"] }) return fail(10052, "学生不存在")
        answers += answer
        val count = answers.count { it["student_id"] == answer["student_id"] && it["project_id"] == project.id }
        return ok(SaveResponse(count > project.limit, "r${answers.size}"))
    }

    /** Logs in by account_id (a student's oid, as the QR code holds it) or by account name and password. */
    private fun checkLogin(body: ByteArray): Map<String, Any?> {
        val req = try {
            mapAdapter.fromJson(String(body))!!
        } catch (e: Exception) {
            runCatching { mapAdapter.fromJson(AESUtils.decode(body))!! }.getOrElse { return fail(10050, "参数错误") }
        }
        val byId = req["login_type"] == "account_id"
        val found = projects.values.flatMap { p -> p.students.map { p to it } }.firstOrNull { (_, s) ->
            if (byId) s.oid == req["account_id"] else s.account == req["account_name"]
        } ?: return fail(10040, "账号不存在")
        val (project, student) = found
        if (!byId && student.password != req["account_password"]) return fail(10041, "账号或密码错误")
        var status = packages.firstOrNull { project.id in it.projectIds }?.status ?: 4
        if (status == 2 && TimeUtils.hasFinish(project.finishDate)) status = 5
        if (status != 2) return statusFail(status)
        return ok(LoginData(student.account, project.id, student.password))
    }

    private fun statusFail(status: Int) = when (status) {
        3 -> fail(10046, ProjectStatus.three.text)
        5 -> fail(10047, ProjectStatus.five.text)
        else -> fail(10048, ProjectStatus.four.text)
    }

    /** version.json: the resource zip's link and id, AES/ECB/NoPadding under the key hasResVer uses. */
    private fun resourceVersion(): ByteArray {
        val id = md5(indexHtml.toByteArray()).take(7)
        val link = "/fe/$id.zip"
        if (!files.containsKey(link)) {
            files[link] = zip(
                linkedMapOf(
                    "index.html" to indexHtml.toByteArray(),
                    "build-version.json" to """{"commitShortId":"$id"}""".toByteArray()
                ), null
            )
        }
        val json = moshi.adapter(ResourceVersionData::class.java).toJson(ResourceVersionData(baseUrl + link.drop(1), id))
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("RESOURCE_AES_KEY_PLACEHOLDER____".toByteArray(), "AES"))
        return cipher.doFinal(pad(json.toByteArray()))
    }

    private fun ok(data: Any) = mapOf("status" to 200, "status_code" to 1, "err_code" to 0, "err_msg" to "", "data" to data)

    private fun fail(code: Int, msg: String) =
        mapOf("status" to 400, "status_code" to 0, "err_code" to code, "err_msg" to msg, "data" to null)

    /** Pads with spaces to a whole number of AES blocks. */
    private fun pad(b: ByteArray) = b + ByteArray((16 - b.size % 16) % 16) { ' '.code.toByte() }

    private fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }

    private fun schoolImage(): ByteArray {
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = java.awt.Color(0x2E7D32); fillRect(0, 0, 64, 64); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun zip(entries: Map<String, ByteArray>, password: String?): ByteArray {
        val f = File.createTempFile("stub", ".zip").apply { delete() }
        val zip = ZipFile(f, password?.toCharArray())
        entries.forEach { (name, bytes) ->
            zip.addStream(ByteArrayInputStream(bytes), ZipParameters().apply {
                fileNameInZip = name
                if (password != null) {
                    isEncryptFiles = true
                    encryptionMethod = EncryptionMethod.ZIP_STANDARD
                }
            })
        }
        zip.close()
        return f.readBytes().also { f.delete() }
    }

    private fun send(ex: HttpExchange, bytes: ByteArray, type: String = "text/plain", code: Int = 200) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }
}
