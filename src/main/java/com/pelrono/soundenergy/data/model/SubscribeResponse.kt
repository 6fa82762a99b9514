/*
 * Empty class with no body, fields or supertype beyond Any.
 */
package com.pelrono.soundenergy.data.model

class SubscribeResponse
