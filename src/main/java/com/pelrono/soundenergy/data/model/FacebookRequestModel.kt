/*
 * Request body with one field, access_token, whose property name is also its key.
 */
package com.pelrono.soundenergy.data.model

data class FacebookRequestModel(var access_token: String)
