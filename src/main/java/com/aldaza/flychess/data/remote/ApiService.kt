/*
 * Declares the Retrofit endpoints the app calls. Every method suspends and returns the raw
 * ResponseBody, so callers parse the JSON themselves instead of relying on the Moshi converter.
 * Query parameters arrive as a string map and request bodies as ready-built RequestBody objects.
 */
package com.aldaza.flychess.data.remote

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Paths start with a slash, so Retrofit resolves them against the host root of the base URL.
 * getDataVersion and checkOfflinePackages call the same path.
 */
interface ApiService {
    /**
     * 获取OSS的STS
     */
    @GET("/flying_chess/api/app_log/get_oss_token/")
    suspend fun getSTS(@QueryMap json: Map<String, String>): ResponseBody

    /**
     * Each map entry is sent as one query parameter of the version lookup.
     */
    @GET("/flying_chess/api/app/version/info")
    suspend fun getAppVersion(@QueryMap json: Map<String, String>): ResponseBody

    /**
     * 获得数据版本
     */
    @GET("/flying_chess/api/package/metadata/get")
    suspend fun getDataVersion(@QueryMap json: Map<String, String>): ResponseBody

    /**
     * 下载某一版本的离线包
     */
    @GET("/flying_chess/api/package/metadata/download")
    suspend fun getOfflinePackage(@QueryMap json: Map<String, String>): ResponseBody

    /**
     * 下载测试资源
     */
    @GET
    @Streaming
    suspend fun downloadTestResources(
        @Url fileUrl: String?//加@Url后，会将baseurl替换为整个fileUrl

    ): ResponseBody?

    /**
     * 保存在线解答数据
     */
    @POST("/flying_chess/api/project/answer/save")
    suspend fun saveAnswerData(@Body json: RequestBody): ResponseBody

    /**
     * 检查是否含有离线包
     */
    @GET("/flying_chess/api/package/metadata/get")
    suspend fun checkOfflinePackages(@QueryMap json: Map<String, String>): ResponseBody

    /**
     * 检查是否在线
     */
    @POST("/flying/api/account/check_login/")
    suspend fun checkLoginOnline(@Body json: RequestBody): ResponseBody

}
