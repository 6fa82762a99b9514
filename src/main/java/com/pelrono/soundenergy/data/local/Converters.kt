/*
 * Room type converters that store the four list types and the statistics model as JSON text
 * columns, using Gson in both directions. Each pair writes a value with toJson and reads it back
 * with fromJson, so stored text can be read again only while it still matches the shape of the
 * model classes. Room chooses a converter by matching parameter and return types, which is why
 * every type here has its own to-string and from-string pair.
 */
package com.pelrono.soundenergy.data.local

import androidx.room.TypeConverter
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.data.local.models.StatisticsDatabaseModel
import com.pelrono.soundenergy.data.model.DetailsModel
import com.pelrono.soundenergy.data.model.categories.DurationModel
import com.pelrono.soundenergy.data.model.categories.SubcategoriesItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class Converters {
    @TypeConverter
    fun fromString(value: String): ArrayList<CategoriesDatabaseModel> {
        // The anonymous TypeToken subclass keeps the element type that erasure would otherwise
        // drop, so Gson builds CategoriesDatabaseModel objects rather than generic maps.
        val listType = object : TypeToken<ArrayList<CategoriesDatabaseModel>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun arraylistToString(list: ArrayList<CategoriesDatabaseModel>): String {
        // A new Gson instance is made on every call, and the same default settings are used for
        // writing and reading, which is what lets the round trip hold.
        return Gson().toJson(list)
    }

    @TypeConverter
    fun durationToString(list: ArrayList<DurationModel>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun durationFromString(value: String): ArrayList<DurationModel> {
        val listType = object : TypeToken<ArrayList<DurationModel>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun subcategoriesItemToString(list: ArrayList<SubcategoriesItem>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun subcategoriesItemFromString(value: String): ArrayList<SubcategoriesItem> {
        val listType = object : TypeToken<ArrayList<SubcategoriesItem>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun detailsItemToString(list: ArrayList<DetailsModel>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun detailsItemFromString(value: String): ArrayList<DetailsModel> {
        val listType = object : TypeToken<ArrayList<DetailsModel>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun statisticsFromString(value: String):  StatisticsDatabaseModel {
        // The class is not generic, so this token resolves to the same type as passing
        // StatisticsDatabaseModel directly.
        val type = object : TypeToken< StatisticsDatabaseModel>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    fun statisticsToString(value:  StatisticsDatabaseModel): String {
        return Gson().toJson(value)
    }
}
