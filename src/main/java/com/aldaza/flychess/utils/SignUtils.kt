/*
 * Signs a request's parameter map in place before it is sent, as VersionViewModel does for each
 * password check.
 */
package com.aldaza.flychess.utils

object SignUtils {
    private const val SIGN_KEY = "SIGN_KEY_PLACEHOLDER"

    /**
     * Adds "timestamp" (seconds, kept if already there) and "sign": the MD5 of the entries sorted
     * by key as "k1=v1&k2=v2" followed by SIGN_KEY. Signing a received map again gives the same
     * sign back.
     */
    fun sign(map: MutableMap<String, String>): MutableMap<String, String> {
        map.getOrPut("timestamp") { (System.currentTimeMillis() / 1000).toString() }
        // Dropping any old sign first keeps it out of the text that is hashed.
        map.remove("sign")
        val text = map.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        map["sign"] = MD5Util.getMD5String(text + SIGN_KEY)
        return map
    }
}
