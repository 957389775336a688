/*
 * An immutable, Serializable record of a version, its package MD5, link and size.
 */
package com.aldaza.flychess.data

import java.io.Serializable

data class AccountVersionData(
    val version: String,
    val pkg_md5: String,
    val link: String,
    val pkg_size: Int,
): Serializable
