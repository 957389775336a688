package com.aldaza.flychess.data

/**
 * The envelope of every server answer: status 200 or status_code 1 means success, otherwise
 * err_code and err_msg tell why.
 */
data class BaseResponse<T>(
    val status: Int? = null,
    val status_code: Int? = null,
    val err_code: Int? = null,
    val err_msg: String? = null,
    val data: T? = null
)
