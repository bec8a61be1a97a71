/*
 * Performs a blocking GET with caching disabled and returns the response body as a string.
 */
package com.app.network

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

object HTTP {
    /**
     * noStore tells OkHttp and servers not to store this response in any cache.
     */
    private val NO_CACHE_CONTROL = CacheControl.Builder()
        .noStore()
        .build()


    /**
     * Runs synchronously via execute, so it must not be called on the main thread; connection
     * failures surface as IOException.
     */
    @Throws(IOException::class)
    fun getCall(url: String): String {
        val request = Request.Builder()
            .url(url)
            .cacheControl(NO_CACHE_CONTROL)
        // A new client is built on every call, with 20 s connect and write timeouts and a 30 s
        // read timeout.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        // The status code is not checked, so an error response's body is returned like any other.
        val response = client.newCall(request.build()).execute()
        return response.body?.string().toString()

    }
}
