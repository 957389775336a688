// Stand-in for the ZXing scanner screen: it returns the text it is given instead of reading the camera.
package com.google.zxing.client.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class CaptureActivity : Activity() {
    companion object {
        /** The text the next scan reads when the launching Intent carries no "code" extra. */
        var code: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = intent.getStringExtra("code") ?: code
        if (text == null) setResult(RESULT_CANCELED) else setResult(RESULT_OK, Intent().putExtra("code", text))
        finish()
    }
}
