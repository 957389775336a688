package com.aldaza.flychess.data

/**
 * code runs 0 to 8 in declaration order, so it equals each entry's ordinal.
 */
enum class ProjectStatus(var code:Int,var text:String) {
    local_wait(0,"等待中"),
    local_download(1,"下载中"),
    two(2,"已生效"),
    three(3,"已失效"),
    four(4, "后台已删除"),
    five(5, "已过期"),
    err_net(6, "网络中断"),
    err_read(7, "解压错误"),
    err_download(8, "下载中断"),
    ;

    companion object {
        /**
         * The status that a package request's server err_code stands for; null for other codes.
         */
        fun ofErrCode(errCode: Int?): ProjectStatus? = when (errCode) {
            //没有权限
            10046 -> three
            //下载地址获取失败
            10048 -> four
            //离线文件不存在
            10047 -> five
            else -> null
        }
    }
}
