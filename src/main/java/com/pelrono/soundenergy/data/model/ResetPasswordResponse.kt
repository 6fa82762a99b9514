/*
 * Adds no members; everything comes from FetchSuccess, parameterised with this class itself.
 */
package com.pelrono.soundenergy.data.model

import com.pelrono.soundenergy.data.helper.FetchSuccess

class ResetPasswordResponse : FetchSuccess<ResetPasswordResponse>()
