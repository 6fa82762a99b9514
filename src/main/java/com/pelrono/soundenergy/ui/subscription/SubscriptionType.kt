/*
 * Maps each plan to its billing product id string.
 */
package com.pelrono.soundenergy.ui.subscription

enum class SubscriptionType(val typeString: String) {
    MONTHLY("monthly_sub"), SEMI_ANNUAL("annual_sub"), LIFETIME("lifetime_subb")
}
