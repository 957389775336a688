/*
 * Failure reasons passed to ScanErrActivity by name in its "status" extra.
 */
package com.aldaza.flychess.view

enum class ScanErrStatus {
    no_account,
    no_project,
    del_project,
    finish_project,
    disable_project,
    no_code
}
