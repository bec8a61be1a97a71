/*
 * Shorthand visibility toggles for any view and for Material progress indicators; hiding uses
 * GONE, so the view also gives up its layout space.
 */
package com.app.extensions

import android.view.View
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.progressindicator.LinearProgressIndicator

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}


/**
 * The indicator versions set the same visibility values as show and hide.
 */
fun LinearProgressIndicator.visible() {
    visibility = View.VISIBLE
}

fun LinearProgressIndicator.gone() {
    visibility = View.GONE
}

fun CircularProgressIndicator.visible() {
    visibility = View.VISIBLE
}

fun CircularProgressIndicator.gone() {
    visibility = View.GONE
}
