/*
 * Removes every entry from the given mutable preferences it receives.
 */
package com.aldaza.flychess.view

import androidx.datastore.preferences.core.MutablePreferences

suspend fun clearPreferences(store: MutablePreferences) {
    store.clear()
}
