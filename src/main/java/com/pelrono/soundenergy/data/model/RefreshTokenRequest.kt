package com.pelrono.soundenergy.data.model

/**
 * token is a bare constructor parameter, not a property, so it isn't stored.
 */
class RefreshTokenRequest(token:String)
