/*
 * Common sealed type for fetch outcomes such as FetchSuccess and FetchFailure.
 */
package com.pelrono.soundenergy.data.helper

sealed class FetchResult<out T>
