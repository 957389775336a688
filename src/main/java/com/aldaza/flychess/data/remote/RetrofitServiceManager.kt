/*
 * Holds one process-wide Retrofit, built in the companion's init from a shared OkHttp builder and
 * a Moshi instance with Kotlin reflection support. Callers get an ApiService from create(). To
 * target another host, assign base_url and then call refreshRetrofit, because mRetrofit keeps the
 * URL it was built with.
 */
package com.aldaza.flychess.data.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitServiceManager {
    companion object {

        /**
         * Read only while a Retrofit is being built, so changing it has no effect until
         * refreshRetrofit runs.
         */
        var base_url = "https://www.wenjuan.com/"
        private const val DEFAULT_TIME_OUT: Long = 10
        var okhttp:OkHttpClient.Builder
        var moshi : Moshi
        var mRetrofit :Retrofit
        init {
            okhttp  = OkHttpClient.Builder()
            okhttp.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                // 错误重连
                .retryOnConnectionFailure(true)
            // Added to the shared builder, so each client built from it, including the one in
            // refreshRetrofit, carries this interceptor.
            okhttp.addInterceptor(ConnectivityInterceptor())//无网络时提示
            moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            mRetrofit = Retrofit.Builder()
                .client(okhttp.build())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .baseUrl(base_url).build()
        }

        /**
         * Each call makes a new proxy from the current mRetrofit, so services created before a
         * refresh keep the old base URL.
         */
        fun create(): ApiService {
            return mRetrofit.create(ApiService::class.java)
        }

        // 用当前的base_url重新构建Retrofit
        fun refreshRetrofit() {
            mRetrofit = Retrofit.Builder()
                .client(okhttp.build())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .baseUrl(base_url).build()
        }
    }
}
