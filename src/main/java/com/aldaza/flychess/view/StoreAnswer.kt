/*
 * Writes the web page's answer into the activity's DataStore.
 */
package com.aldaza.flychess.view

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import org.json.JSONObject

/**
 * Keeps the page's {"data":{...}} under "answer", where getAnswer reads it back.
 */
suspend fun storeAnswer(data: String, activity: WebViewActivity) = with(activity) {
    // JSONObject throws if data is not JSON or has no "data" object. In that case edit writes
    // nothing.
    dataStore.edit { it[stringPreferencesKey("answer")] = JSONObject(data).getJSONObject("data").toString() }
}
