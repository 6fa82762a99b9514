/*
 * Immutable holder of a day's title, textual number, description and two flags.
 */
package com.pelrono.soundenergy.data.model

data class DayModel(val title:String, val number:String, val isCurrent:Boolean,val isLocked:Boolean,val description:String)
