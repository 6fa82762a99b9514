/*
 * Holds a login reply that counts as a FetchSuccess and can be mapped into a local
 * UserDatabaseModel. The constructor turns a null email into an empty string, and mapToDao copies
 * every field across, defaulting a null email or verifyToken to empty.
 */
package com.pelrono.soundenergy.data.model.login

import com.pelrono.soundenergy.data.helper.FetchSuccess
import com.pelrono.soundenergy.data.local.DaoMapper
import com.pelrono.soundenergy.data.local.models.UserDatabaseModel

class LoginResponse(var token: String, var id: Int, var name: String, var email: String?, var status: Int, var login_type: String, var verifyToken: String?, var created_at: String, var subscribed: Boolean, var subscription_id: String) : FetchSuccess<LoginResponse>() , DaoMapper<UserDatabaseModel> {

    init {
        if (email == null)
            email = ""
    }

    /**
     * Fields are read when this is called, so changes made to the vars afterwards appear in the
     * record.
     */
    override fun mapToDao(): UserDatabaseModel {
        return UserDatabaseModel(
                token = this.token,
                id = this.id,
                name = this.name,
                email = this.email ?: "",
                status = this.status,
                login_type = this.login_type,
                verifyToken = this.verifyToken ?: "",
                created_at = this.created_at,
                subscribed = this.subscribed,
                subscription_id = this.subscription_id
        )
    }
}
