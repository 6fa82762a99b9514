/*
 * Declares an Android service whose creation only runs the default setup and which returns null
 * from onBind, so it offers no binding.
 */
package com.pelrono.soundenergy.ui.player

import android.app.Service
import android.content.Intent
import android.os.IBinder

class PlayerService : Service() {

    override fun onCreate() {
        super.onCreate()
    }
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
