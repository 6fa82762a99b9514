/*
 * Request body for a contact message; Gson writes userId under the key user_id.
 */
package com.pelrono.soundenergy.data.model

import com.google.gson.annotations.SerializedName

class ContactUsRequestModel(
    var token: String,
    @SerializedName("user_id")
    var userId: Int, var subject: String, var message: String
)
