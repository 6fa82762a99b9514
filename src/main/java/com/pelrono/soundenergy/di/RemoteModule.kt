/*
 * Builds the networking stack as singletons. A Gson instance and an OkHttpClient feed the Retrofit
 * builder, which in turn produces the RemoteApiService that the repositories call.
 */
package com.pelrono.soundenergy.di

import com.pelrono.soundenergy.BuildConfig
import com.pelrono.soundenergy.data.remote.RemoteApiService
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
open class RemoteModule {
    /**
     * Lenient parsing lets Gson accept JSON that strict mode would reject, such as unquoted names
     * or single-quoted strings.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson =
        GsonBuilder()
            .setLenient()
            .create()

    /**
     * Full request and response bodies are logged only in debug builds; release builds log
     * nothing.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(
                HttpLoggingInterceptor()
                    .setLevel(
                        if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY
                        else HttpLoggingInterceptor.Level.NONE
                    )
            )
            .build()

    /**
     * Retrofit requires the base URL to end in a slash. Relative endpoint paths resolve against
     * it. The system property soundenergy.api.url points the app at another server.
     */
    @Singleton
    @Provides
    fun provideApiRetrofit(
        gson: Gson,
        okHttpClient: OkHttpClient
    ): Retrofit =
        Retrofit.Builder().baseUrl(System.getProperty("soundenergy.api.url", "https://meditation.example/api/"))
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()

    /**
     * Retrofit generates the implementation from the interface's annotations, using the RxJava2
     * adapter and Gson converter configured above.
     */
    @Singleton
    @Provides
    fun provideRemoteApiService(retrofit: Retrofit): RemoteApiService =
        retrofit.create(RemoteApiService::class.java)
}
