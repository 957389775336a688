package com.aldaza.flychess.data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.aldaza.flychess.data.room.converter.StringTypeConverter
import java.io.Serializable

/**
 * No-arg constructor sets password to an empty string and leaves every other field null.
 * project_ids is stored through StringTypeConverter; projects and project_list come only from the
 * server and are not stored.
 */
@Entity(tableName = "password_data")
@TypeConverters(StringTypeConverter::class)
data class PassWordData (
    //解压密码
    @PrimaryKey
    var password: String,
    //名称
    var name: String? = null,
    var pkg_status: Int? = null,
    var project_ids:List<String>? = null,
    @Ignore
    val projects:List<ProjectVersionData>? = null,
    @Ignore
    val project_list:List<ProjectVersionData>? = null
):Serializable {
    constructor() : this("")
}
