/*
 * Declares the Dagger graph that assembles context, network, database and login repository
 * dependencies from its four modules and injects them into the listed screens. Each inject method
 * performs field injection into an already created activity or fragment, so a screen must call it
 * before using its injected fields.
 */
package com.pelrono.soundenergy.di

import com.pelrono.soundenergy.ui.forgotPassword.ForgotPasswordActivity
import com.pelrono.soundenergy.ui.home.HomeActivity
import com.pelrono.soundenergy.ui.home.categories.CategoriesListFragment
import com.pelrono.soundenergy.ui.home.playlist.PlayListFragment
import com.pelrono.soundenergy.ui.login.LoginActivity
import com.pelrono.soundenergy.ui.meditationProgress.MeditationProgressActivity
import com.pelrono.soundenergy.ui.meditationProgress.singlePlayer.SinglePlayerActivity
import com.pelrono.soundenergy.ui.player.PlayerActivity
import com.pelrono.soundenergy.ui.resetPassword.ResetYourPasswordActivity
import com.pelrono.soundenergy.ui.settings.SettingsActivity
import com.pelrono.soundenergy.ui.settings.contactUs.ContactUsActivity
import com.pelrono.soundenergy.ui.signUp.SignUpActivity
import com.pelrono.soundenergy.ui.stats.StatsActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.ui.welcome.WelcomeActivity

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, RemoteModule::class, LoginInteractorModule::class, RoomModule::class])
interface AppComponent {

    /**
     * A screen not listed here cannot be field-injected by this component; adding one means adding
     * a method that takes its concrete type.
     */
    fun inject(forgotPasswordActivity: ForgotPasswordActivity)

    fun inject(homeActivity: HomeActivity)

    fun inject(categoriesListFragment: CategoriesListFragment)

    fun inject(playlistFragment: PlayListFragment)

    fun inject(loginActivity: LoginActivity)

    fun inject(meditationProgressActivity: MeditationProgressActivity)

    fun inject(singlePlayerActivity: SinglePlayerActivity)

    fun inject(playerActivity: PlayerActivity)

    fun inject(resetYourPasswordActivity: ResetYourPasswordActivity)

    fun inject(settingsActivity: SettingsActivity)

    fun inject(contactUsActivity: ContactUsActivity)

    fun inject(signUpActivity: SignUpActivity)

    fun inject(statsActivity: StatsActivity)

    fun inject(subscriptionActivity: SubscriptionActivity)

    fun inject(welcomeActivity: WelcomeActivity)
}
