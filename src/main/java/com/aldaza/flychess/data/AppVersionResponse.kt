package com.aldaza.flychess.data

/**
 * The newest app build on the server and the link of its APK.
 */
data class AppVersionResponse(
    val link: String? = null,
    val build: Int? = null
)
