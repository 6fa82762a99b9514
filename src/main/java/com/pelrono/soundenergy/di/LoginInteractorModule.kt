/*
 * Binds UserRepository to UserRepositoryImpl, so injecting the interface yields the implementation
 * Dagger builds from its @Inject constructor.
 */
package com.pelrono.soundenergy.di

import com.pelrono.soundenergy.data.remote.UserRepository
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl

import dagger.Binds
import dagger.Module

@Module
abstract class LoginInteractorModule {
    @Binds
    abstract fun bindUserRepository(userRepositoryImpl: UserRepositoryImpl): UserRepository
}
