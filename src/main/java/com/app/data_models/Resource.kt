/*
 * Generic state: a loading flag, optional data, optional error message.
 */
package com.app.data_models

public data class Resource<T>(
    val isLoading: Boolean,
    val data: T?,
    val error: String?
)
