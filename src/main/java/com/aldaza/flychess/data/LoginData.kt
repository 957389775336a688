package com.aldaza.flychess.data

import java.io.Serializable

/**
 * An online login, passed to WebViewActivity as the "data" extra.
 */
data class LoginData(
    val account: String,
    val project_id: String? = null,
    val password: String? = null
) : Serializable
