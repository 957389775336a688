package com.aldaza.flychess.view

import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.aldaza.flychess.FlyApp
import com.aldaza.flychess.R

fun AppCompatActivity.toast(string: String) {
        val toast = Toast(this)
        //获取LayoutInflater对象
        val inflater = layoutInflater
        val  layout = inflater.inflate(R.layout.toast, null)
        val textView = layout.findViewById<TextView>(R.id.toast_msg)
        textView.text = string
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setView(layout)
        toast.show()
}

/**
 * Must run before the layout is inflated, because it only rewrites this activity's display
 * metrics.
 */
fun AppCompatActivity.setDensity() {
        val appDisplayMetrics = FlyApp.appContext.resources.displayMetrics
        // Makes the screen height equal 810dp. For example, 1080px high gives a density of 1.333
        // and a densityDpi of 213.
        val targetDensity = appDisplayMetrics.heightPixels / 810f
        // Keeps the user's font-scale ratio from the app metrics.
        val targetScaledDensity = targetDensity * (appDisplayMetrics.scaledDensity / appDisplayMetrics.density)
        val targetDensityDpi: Int = (160 * targetDensity).toInt()

        val activityDisplayMetrics = resources.displayMetrics
        activityDisplayMetrics.density = targetDensity
        activityDisplayMetrics.scaledDensity = targetScaledDensity
        activityDisplayMetrics.densityDpi = targetDensityDpi
}
