package com.aldaza.flychess.data

import java.io.Serializable

/**
 * A student's class or school, stored in student_data under the class_ or school_ prefix.
 */
data class ClassInfoData(
    var name: String? = null,
    var oid: String? = null,
    var img_url: String? = null
) : Serializable
