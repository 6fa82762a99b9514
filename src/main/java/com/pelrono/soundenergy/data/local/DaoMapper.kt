/*
 * Lets a model produce its database form of type T through mapToDao.
 */
package com.pelrono.soundenergy.data.local

interface DaoMapper<T> {
    fun mapToDao(): T
}
