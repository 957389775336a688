/*
 * Pairs a Custom_attr value with an oid string in one data holder.
 */
package com.aldaza.flychess.data

data class ProjectDetailData (
    var custom_attr: Custom_attr,
    var oid: String
){
}
