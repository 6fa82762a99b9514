/*
 * Response type with no fields, so parsing keeps nothing from the body.
 */
package com.pelrono.soundenergy.data.model

class FacebookResponse
