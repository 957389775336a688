/*
 * Room converters that map string lists to comma-joined text and ProjectStatus to an int and back
 * again.
 */
package com.aldaza.flychess.data.room.converter

import androidx.room.TypeConverter
import com.aldaza.flychess.data.ProjectStatus

class StringTypeConverter {
    @TypeConverter
    fun stringToList(data: String?): List<String>? {
        if (data == null) {
            return null
        }
        // Splits on commas, so "a,b" gives [a, b], and an element that contained a comma comes
        // back as two.
        return data.split(",").toMutableList()
    }

    @TypeConverter
    fun listToString(list: List<String>?): String? {
        // An empty list is stored as null, so it reads back as null rather than empty.
        if (list.isNullOrEmpty()) {
            return null
        }
        val str = StringBuilder()
        for (s in list) {
            str.append(s).append(",")
        }
        // Drops the trailing comma: [a, b] builds "a,b," and becomes "a,b".
        return str.toString().substring(0, str.toString().length - 1)
    }

    @TypeConverter
    fun statusToInt(status: ProjectStatus?): Int? {
        if (status == null) {
            return null
        }
        return status.code
    }

    @TypeConverter
    fun intToProjectStatus(integer: Int?): ProjectStatus? {
        if (integer == null) {
            return null
        }
        // Looks up by position in values(), so this undoes statusToInt only where each code equals
        // its constant's ordinal.
        return ProjectStatus.values()[integer]
    }

}
