/*
 * Describes one project package as a Room row in table project_data, keyed by project_id, together
 * with its download progress and ProjectStatus.
 */
package com.aldaza.flychess.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "project_data")
data class ProjectVersionData (
    @PrimaryKey
    var project_id: String,
    var project_name: String? = null,
    var updateTime: Long = 0,
    //在线软件版本
    var version: String? = null,
    var password: String? = null,
    var password_name: String? = null,
    val pkg_md5: String? = null,
    var link: String? = null,
    var enable: Boolean = false,
    var pkg_size: String? = null,
    var finish_date: String? = null,
    var begin_date: String? = null,
    //下发后返回人数
    var person_rspd_count: Int? = 1,
    var progress: Long?= 0,
    var status: ProjectStatus? = null,

    ) : Serializable {

    /**
     * The no-arg constructor gives an empty project_id and leaves the other fields at their
     * declared defaults: person_rspd_count is 1, progress is 0, and enable is false.
     */
    constructor() : this("")
}
