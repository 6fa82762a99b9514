/*
 * Mutable data class of user id, OS type, token and subscription id.
 */
package com.pelrono.soundenergy.data.model

data class SubscribeLifetimeRequest (
    var user_id: Int,
    var os_type: String,
    var token: String,
    var subscription_id: String
)
