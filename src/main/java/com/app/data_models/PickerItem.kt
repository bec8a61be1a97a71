/*
 * Data class for one picker entry; equality and hashing use only text.
 */
package com.app.data_models

data class PickerItem(
    val text: String
)
