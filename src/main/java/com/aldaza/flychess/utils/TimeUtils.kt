/*
 * Compares a start or finish time with the device clock in milliseconds.
 */
package com.aldaza.flychess.utils

import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Dates are "yyyy-MM-dd HH:mm:ss" in local time. A missing or unreadable date sets no limit.
 */
object TimeUtils {
    private fun parse(date: String?): Long? = try {
        date?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it)?.time }
    } catch (e: ParseException) {
        null
    }

    fun hasStart(date: String?): Boolean = (parse(date) ?: 0L) <= System.currentTimeMillis()

    /**
     * The comparison is strict, so a finish equal to the current millisecond still counts as not
     * finished. hasStart, by contrast, counts an equal start as started.
     */
    fun hasFinish(date: String?): Boolean = (parse(date) ?: Long.MAX_VALUE) < System.currentTimeMillis()
}
