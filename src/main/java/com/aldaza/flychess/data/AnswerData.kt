/*
 * Room entity for the answer_data table that holds one student's submission record.
 */
package com.aldaza.flychess.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With id 0, Room generates the key on insert. student_id is stored in the column "oid" and
 * submitStatus in "status".
 */
@Entity(tableName = "answer_data")
data class AnswerData(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @ColumnInfo(name = "oid")
    var student_id: String = "",
    var student_name: String? = "",
    var class_name: String? = "",
    var school_name: String? = "",
    var project_name: String? = "",
    @ColumnInfo(name = "submitData")
    var submitData: String? = null,
    @ColumnInfo(name = "status")
    var submitStatus: Int? = 0,
    var submit_count: Int = 0,

    @ColumnInfo(name = "finish")
    var finish: Boolean? = null,
    @ColumnInfo(name = "time")
    var time: String? = null,
){
}
