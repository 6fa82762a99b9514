/*
 * Mutable data class pairing an email with a password string.
 */
package com.pelrono.soundenergy.data.model

data class ResetPasswordRequestModel(
    var email: String,
    var password: String
)
