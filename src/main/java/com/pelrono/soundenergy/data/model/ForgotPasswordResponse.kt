/*
 * Declares nothing itself and extends FetchSuccess parameterized with its own type.
 */
package com.pelrono.soundenergy.data.model

import com.pelrono.soundenergy.data.helper.FetchSuccess

class ForgotPasswordResponse : FetchSuccess<ForgotPasswordResponse>()
