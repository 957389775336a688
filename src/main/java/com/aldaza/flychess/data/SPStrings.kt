/*
 * Holds constant key strings in one place, each with a note on the value kept under it.
 */
package com.aldaza.flychess.data

object SPStrings {
    /**
     * 资源版本信息
     */
    const val RESOURCE_VERSION: String = "resource_version"

    /**
     * 调试环境标识
     */
    const val DEBUG_ENV: String = "DEBUG_ENV"

    /**
     * 资源环境
     */
    const val RES_ENV: String = "RES_ENV"

    /**
     * 是否不是第一次进入app。
     */
    const val IS_NOT_FIRST: String = "IS_NOT_FIRST"

    /**
     * 当前登录的学生
     */
    const val CURRENT_STUDENT: String = "current_student"
}
