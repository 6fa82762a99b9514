/*
 * Holds a registration result and converts it into the user database model, replacing a null email
 * or verify token with an empty string.
 */
package com.pelrono.soundenergy.data.model.register

import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.local.DaoMapper
import com.pelrono.soundenergy.data.local.models.UserDatabaseModel

class RegisterResponse(
    var token :String,
    var id :Int,
    var name :String,
    var email :String?,
    var status :Int,
    var login_type :String,
    var verifyToken :String?,
    var created_at :String,
    var subscribed :Boolean,
    var subscription_id :String,
):FetchSuccess<RegisterResponse>(), DaoMapper<UserDatabaseModel> {
    /**
     * Replaces a null email right after construction, so later reads see an empty string.
     */
    init {
        if(email==null)
            email = ""
    }
    override fun mapToDao(): UserDatabaseModel {
        return UserDatabaseModel(
            token,id,name,email ?: "",status,login_type,verifyToken ?: "",subscribed,created_at,subscription_id
        )

    }
}
