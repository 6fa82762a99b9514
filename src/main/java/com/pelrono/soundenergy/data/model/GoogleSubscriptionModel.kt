/*
 * Mutable data class grouping one purchase's order, product, timestamp, state, token and renewal
 * flag.
 */
package com.pelrono.soundenergy.data.model

data class GoogleSubscriptionModel(
    var orderId:String,
    var packageName:String,
    var productId:String,
    var purchaseTime:Long,
    var purchaseState:Int,
    var purchaseToken:String,
    var autoRenewing:Boolean
)
