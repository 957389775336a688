/*
 * Holds two mutable strings, app and account_id, as a data class.
 */
package com.aldaza.flychess.view

data class AccountCode(var app: String, var account_id: String)
