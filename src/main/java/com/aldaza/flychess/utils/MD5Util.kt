/*
 * Hashes text with MD5 for SignUtils. "%02x" prints every byte as two digits, so the result is
 * always 32 characters.
 */
package com.aldaza.flychess.utils

import java.security.MessageDigest

object MD5Util {
    /**
     * Lowercase hex of the MD5 of the UTF-8 text, as StudentData.password_md5 holds it.
     */
    fun getMD5String(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
