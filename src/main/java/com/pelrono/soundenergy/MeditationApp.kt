/*
 * Initializes the Facebook SDK and app-event logging when the process starts, then builds the
 * Dagger component into a static field that the rest of the app reads. The field is lateinit and
 * is set only inside onCreate, so reading it before then throws.
 */
package com.pelrono.soundenergy

import android.app.Application
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.pelrono.soundenergy.di.AppComponent
import com.pelrono.soundenergy.di.AppModule
import com.pelrono.soundenergy.di.DaggerAppComponent
import com.pelrono.soundenergy.di.RoomModule

class MeditationApp : Application() {

    companion object {
        lateinit var appComponent: AppComponent
        var subscribed = false
        fun isSubscribed() = subscribed
        const val DEBUG = true
    }

    override fun onCreate() {
        super.onCreate()
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)
        initDagger()
    }

    private fun initDagger() {
        appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .roomModule(RoomModule(this))
            .build()
    }
}
