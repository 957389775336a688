/*
 * Holds three mutable strings; Serializable lets Java serialization carry instances.
 */
package com.aldaza.flychess.data

import java.io.Serializable

data class STSData(
    var AccessKeySecret: String,
    var SecurityToken: String,
    var AccessKeyId: String
) : Serializable
