/*
 * Carries the name, email and password sent for registration.
 */
package com.pelrono.soundenergy.data.model.register

data class RegisterRequestModel(
    val name: String,
    val email: String,
    val password: String
)
