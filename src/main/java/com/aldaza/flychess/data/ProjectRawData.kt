/*
 * Wraps a single Custom_attr value, without the oid carried by ProjectDetailData.
 */
package com.aldaza.flychess.data

data class ProjectRawData (
    var custom_attr: Custom_attr
){

}
