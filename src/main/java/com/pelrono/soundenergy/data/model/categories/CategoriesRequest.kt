/*
 * Pairs a token with a user id in a plain, mutable class.
 */
package com.pelrono.soundenergy.data.model.categories

class CategoriesRequest(
    var token: String,
    var user_id: Int
)
