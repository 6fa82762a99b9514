/*
 * Wraps an injected MediaPlayer in a service that refuses binding; stopMediaPlayer releases the
 * player, after which that instance cannot play again.
 */
package com.pelrono.soundenergy.data.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlayerService @Inject constructor(val player: MediaPlayer) : Service() {

    fun stopMediaPlayer() {
        player.release()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
