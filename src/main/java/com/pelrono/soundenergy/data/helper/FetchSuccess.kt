/*
 * Success result whose data and message throw if read before assignment.
 */
package com.pelrono.soundenergy.data.helper

open class FetchSuccess<T> : FetchResult<T>() {
    lateinit var data: ArrayList<T>
    lateinit var message: String
}
