/*
 * Defines the Room entity stored in table student_data, keyed by oid, with nullable student fields
 * plus the raw originJson and finish and submit flags.
 */
package com.aldaza.flychess.data

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Both embedded ClassInfoData fields get column prefixes class_ and school_, so their same-named
 * columns stay apart.
 */
@Entity(tableName = "student_data")
data class StudentData(
    @PrimaryKey
    var oid: String = "",
    var project_id: String? = null,
    var class_id: String? = null,
    var school_id: String? = null,
    var account: String? = null,
    var password_md5: String? = null,
    var name: String? = null,
    var student_number: String? = null, //学生编号
    var student_code: String? = null, //学籍号
    var enrollment_number: String? = null, //准考证号
    @Embedded(prefix = "class_")
    val class_info: ClassInfoData? = null,
    @Embedded(prefix = "school_")
    val school: ClassInfoData? = null,
    var originJson: String? = null,
    var finish: Boolean? = null,
    var submit: Boolean? = null
):Serializable
