/*
 * Stores each field of the request's "data" object as its own string preference, keyed by the
 * field name.
 */
package com.aldaza.flychess.view

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.blankj.utilcode.util.LogUtils
import org.json.JSONObject

suspend fun WebViewActivity.setLocalData(data: String) {
    val jsonObject = JSONObject(data)
    val dataObject = jsonObject.getJSONObject("data")
    val keys = dataObject.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        LogUtils.i(("setLocalData value=" + dataObject.get(key)))
        // Each key gets a separate edit, so a failure partway leaves earlier keys saved;
        // {"data":{"score":5}} stores "score" as {"score":5}, the form getLocalData returns.
        dataStore.edit {
            it[stringPreferencesKey(key)] =
                JSONObject().apply {
                    this.put(key, dataObject.get(key))
                    LogUtils.i(("nativeLocalData=" + this))
                }.toString()
        }
    }
}
