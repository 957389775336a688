// Stand-in for the PDF viewer: it renders no pages and only draws the name of the loaded file.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var fileName: String? = null
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 40f }

    fun fromAsset(assetName: String) = Configurator(assetName)

    override fun onDraw(canvas: Canvas) {
        fileName?.let { canvas.drawText(it, 40f, 80f, paint) }
    }

    inner class Configurator(private val assetName: String) {
        /**
         * Each setting is ignored and returns the same Configurator; in the library these settings
         * change how pages swipe, snap and fling.
         */
        fun enableSwipe(enable: Boolean) = this
        fun enableDoubletap(enable: Boolean) = this
        fun swipeHorizontal(horizontal: Boolean) = this
        fun pageSnap(snap: Boolean) = this
        fun autoSpacing(autoSpacing: Boolean) = this
        fun pageFling(fling: Boolean) = this
        fun load() {
            fileName = assetName.takeIf { runCatching { context.assets.open(it).close() }.isSuccess }
            invalidate()
        }
    }
}
