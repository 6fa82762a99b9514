/*
 * Wraps one read-only token string, which is the class's only member.
 */
package com.pelrono.soundenergy.data.model

class RefreshTokenRequest(val token:String)
