/*
 * Answers a page request for one stored value, read from the request's JSON "key" field, through
 * its callback.
 */
package com.aldaza.flychess.view

import androidx.datastore.preferences.core.stringPreferencesKey
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun WebViewActivity.getLocalData(
    jsData: JSData
) {
    val jsonObject = JSONObject("${jsData.data}")
    val key = jsonObject.getString("key")
    LogUtils.i(("getLocalData.key==$key"))
    // Answers once, with the store as it is now.
    dataStore.data.first().let {
        withContext(Dispatchers.Main) {
            val stringPreferences = stringPreferencesKey(key)
            // Values stored by setLocalData are already one-entry JSON objects; an absent key
            // "score" answers {"score":null}, so the reply is always an object.
            callJs(jsData.callback, it[stringPreferences] ?: "{\"$key\":null}")
        }
    }
}
