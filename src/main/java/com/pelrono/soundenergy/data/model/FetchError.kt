/*
 * Mutable pair of a numeric error code and its message text.
 */
package com.pelrono.soundenergy.data.model

data class FetchError(var code: Int, var message: String)
