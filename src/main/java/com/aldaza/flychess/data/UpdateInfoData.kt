package com.aldaza.flychess.data

/**
 * Every field is non-null. type is a plain Int, not limited to a fixed set of values.
 */
data class UpdateInfoData(
    val type: Int,
    val link: String, //更新链接
    val id: String,    //投递表Id
    val version: String, //网络版本
    val password: String //下载密码
)
