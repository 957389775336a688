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
}
