package com.app.screens

/**
 * Top-level constants, so other files in this package can share these keys.
 */
const val OPTIONS = "OPTIONS"
const val SELECTED_INDEX = "SELECTED_INDEX"
