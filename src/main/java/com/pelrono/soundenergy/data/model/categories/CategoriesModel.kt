package com.pelrono.soundenergy.data.model.categories

import java.util.ArrayList

/**
 * A plain class rather than a data class, so equality is by reference.
 */
class CategoriesModel(
    var id: Int,
    var name: String,
    var img_url: String,
    var background_key:Int,
    var subcategories: ArrayList<SubcategoriesModel>
)
