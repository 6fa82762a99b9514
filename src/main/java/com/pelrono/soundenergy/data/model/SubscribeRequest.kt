/*
 * Same shape as SubscribeLifetimeRequest, but names its token field purchase_token.
 */
package com.pelrono.soundenergy.data.model

data class SubscribeRequest(
    var user_id: Int,
    var os_type: String,
    var purchase_token: String,
    var subscription_id: String
)
