/*
 * Holds a type name, an optional callback name and an untyped payload.
 */
package com.aldaza.flychess.view

data class JSData (var type:String,var callback:String?,var data: Any?){
}
