/*
 * Holds one day's view type and display parts; the selection, today and range flags start false.
 */
package com.pelrono.soundenergy.data.model

class MeditationDay(
    var viewType: Int,
    var day: String,
    var number: String,
    var month: String,
    var year: String
) {

    var isSelected = false
    var isToday = false
    var isInRange = false
    /**
     * Starts empty and is set apart from the displayed day, month and year strings.
     */
    var serverFormattedDate = ""
}
