package com.aldaza.flychess.view

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens that extend it.
 */
abstract class BaseActivity : AppCompatActivity()
