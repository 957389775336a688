package com.aldaza.flychess.data

import java.io.Serializable

/**
 * No-arg constructor sets password to an empty string and leaves every other field null.
 */
data class PassWordData (
    //解压密码
    var password: String,
    //名称
    var name: String? = null,
    var pkg_status: Int? = null,
    var project_ids:List<String>? = null,
    val projects:List<ProjectVersionData>? = null,
    val project_list:List<ProjectVersionData>? = null
):Serializable {
    constructor() : this("")
}
