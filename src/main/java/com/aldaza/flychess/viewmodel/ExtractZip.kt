/*
 * Extracts the password-protected zip at path plus fileName into the folder path plus projectPath.
 */
package com.aldaza.flychess.viewmodel

import net.lingala.zip4j.ZipFile

internal suspend fun extractZip(
    path: String,
    fileName: String,
    zipSecret: String,
    projectPath: String
) {//string to charArray
    ZipFile(path + fileName, zipSecret.toCharArray()).extractAll(path + projectPath)
}
