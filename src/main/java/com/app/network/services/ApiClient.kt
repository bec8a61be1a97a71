package com.app.network.services

import com.app.MainApp
import com.app.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Base URLs come from string resources, so both services are built on first use, after
 * MainApp.onCreate has set appContext.
 */
object ApiClient {

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    val APP_API: AppApiService by lazy {
        retrofit(MainApp.appContext.getString(R.string.app_api_url)).create(AppApiService::class.java)
    }

    val API: ApiService by lazy {
        retrofit(MainApp.appContext.getString(R.string.api_url)).create(ApiService::class.java)
    }

    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}
