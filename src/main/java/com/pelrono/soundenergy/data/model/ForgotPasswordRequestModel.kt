/*
 * Request body with a single required, non-null email field.
 */
package com.pelrono.soundenergy.data.model

data class ForgotPasswordRequestModel(
    var email: String
)
