package com.aldaza.flychess.data

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

data class AnswerData(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var student_id: String = "",
    var student_name: String? = "",
    var class_name: String? = "",
    var school_name: String? = "",
    var project_name: String? = "",
    @ColumnInfo(name = "submitData")
    var submitData: String? = null,
    @ColumnInfo(name = "submitStatus")
    var submitStatus: Int? = 0,

    @ColumnInfo(name = "finish")
    var finish: Boolean? = null,
    @ColumnInfo(name = "time")
    var time: String? = null,
){
}
