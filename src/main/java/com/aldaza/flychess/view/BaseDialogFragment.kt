package com.aldaza.flychess.view

import androidx.fragment.app.DialogFragment

/**
 * Base of the dialog fragments that extend it.
 */
abstract class BaseDialogFragment : DialogFragment()
