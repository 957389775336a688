package com.aldaza.flychess.data

/**
 * 客户端资源的版本信息，用来标示资源包的版本。
 */
data class ResourceVersionData (
    var zipLink:String,//地址
    var commitShortId:String
)
