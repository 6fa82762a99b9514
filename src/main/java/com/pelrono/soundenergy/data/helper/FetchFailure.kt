/*
 * Failure result holding the optional cause and its mapped FetchError.
 */
package com.pelrono.soundenergy.data.helper

import com.pelrono.soundenergy.data.model.FetchError

data class FetchFailure(
    var throwable: Throwable?,
    var fetchError: FetchError
) : FetchResult<Nothing>()
