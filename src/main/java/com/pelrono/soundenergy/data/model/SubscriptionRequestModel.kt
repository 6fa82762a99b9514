/*
 * Carries a subscription record whose yes/no flags are plain Ints.
 */
package com.pelrono.soundenergy.data.model

data class SubscriptionRequestModel(
    var expiration_date: String,
    var os_type: String,
    var user_id : Int,
    var subscribed: Int,
    var lifetime_subscription: Int
)
