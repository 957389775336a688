/*
 * Carries a save result: an abnormal flag and an rid.
 */
package com.aldaza.flychess.data

data class SaveResponse(
    val is_abnormal:Boolean,
    val rid:String
)
