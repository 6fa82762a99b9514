/*
 * Carries login credentials; init always overwrites the passed os_type with android.
 */
package com.pelrono.soundenergy.data.model.login

data class LoginRequestModel(
        val email: String,
        val password: String,
        var os_type: String
) {
    init {
        os_type = "android"
    }
}
