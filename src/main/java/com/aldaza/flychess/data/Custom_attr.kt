package com.aldaza.flychess.data

/**
 * A project's custom attributes; person_rspd_count limits the answers per student.
 */
data class Custom_attr(
    var person_rspd_count: Int? = null
)
