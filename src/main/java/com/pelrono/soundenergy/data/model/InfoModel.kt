/*
 * Pairs an image URL with description text in one mutable value.
 */
package com.pelrono.soundenergy.data.model

data class InfoModel(
    var imageUrl: String,
    var description: String
)
