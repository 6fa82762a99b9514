/*
 * Exposes the application object as the singleton Context for anything in the graph that needs
 * one.
 */
package com.pelrono.soundenergy.di

import android.content.Context

import com.pelrono.soundenergy.MeditationApp

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val meditationApp: MeditationApp) {
    @Provides
    @Singleton
    fun provideContext(): Context {
        return meditationApp
    }
}
