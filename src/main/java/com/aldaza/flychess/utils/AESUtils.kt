/*
 * Encrypts request text and decrypts server responses with one fixed key, as VersionViewModel does
 * with the checkOfflinePackages body. A new Cipher is built on every call, so encode and decode
 * keep no state between calls or threads. The UTF-8 key bytes must number 16, 24 or 32, or init
 * throws.
 */
package com.aldaza.flychess.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Request and response bodies: AES/ECB/PKCS5Padding under AES_KEY, sent as Base64 text, so
 * decode(encode(text).toByteArray()) gives text back.
 */
object AESUtils {
    private const val AES_KEY = "BODY_AES_KEY_PLACEHOLDER_32BYTES"

    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
        init(mode, SecretKeySpec(AES_KEY.toByteArray(Charsets.UTF_8), "AES"))
    }

    fun encode(content: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    fun decode(content: ByteArray): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.DEFAULT)), Charsets.UTF_8)
}
