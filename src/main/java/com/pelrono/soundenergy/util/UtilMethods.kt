/*
 * Helpers that validate an email and turn millisecond or second counts into display text. They sit
 * in a companion object, so they are called on the class without an instance. Each function stands
 * alone and shares no state. TimeUnit conversions truncate, so partial units are dropped, and
 * "%2d" pads single digits with a leading space. Only convertSecondsToHoursAndMinutes needs a
 * Context, which it uses for plural resources.
 */
package com.pelrono.soundenergy.util

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import com.pelrono.soundenergy.R
import java.util.concurrent.TimeUnit

/**
 * Contains methods that can be used globally
 */
class UtilMethods {
    companion object {

        /**
         * checks if the provided string is an email or not
         */
        fun isValidEmail(target: CharSequence): Boolean {
            // Empty input returns false before the pattern is tried.
            return if (TextUtils.isEmpty(target)) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }

        fun convertIntFromMilisToMinutesAndSeconds(time: Int): String
        {
            // Seconds are the total seconds minus the whole minutes, so 125000 ms gives "02:05".
            // Minutes are not capped at 60, so 3700000 ms gives "61:40".
            return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(time.toLong()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time.toLong())))

        }

        fun convertIntFromMilisToMinutesRemaining(time: Int): String
        {
            // Only more than one whole minute is plural, so 90000 ms gives " 1 minute" and 0 ms
            // gives " 0 minute".
            return if (TimeUnit.MILLISECONDS.toMinutes(time.toLong()) > 1) {
                String.format("%2d minutes", TimeUnit.MILLISECONDS.toMinutes(time.toLong()))
            } else {
                String.format("%2d minute", TimeUnit.MILLISECONDS.toMinutes(time.toLong()))
            }
        }

        fun convertIntFromSecondsToHours(time: Int): String
        {
            // 3600 to 7199 all truncate to one hour, so 5400 gives " 1 hour". Below 3600 the value
            // is shown in minutes: 120 gives " 2 minutes", and under 60 gives " 0 minute".
            return if (time in 3600..7199) {
                // 1 hour
                String.format("%2d hour", TimeUnit.SECONDS.toHours(time.toLong()))
            } else if (time >= 7200) {
                String.format("%2d hours", TimeUnit.SECONDS.toHours(time.toLong()))
            } else if (time >= 120) {
                String.format("%2d minutes", TimeUnit.SECONDS.toMinutes(time.toLong()))
            } else {
                String.format("%2d minute", TimeUnit.SECONDS.toMinutes(time.toLong()))
            }
        }

        fun convertSongDurationToMinutesForDisplay(songDuration: Int): String {
            val totalMinutes = songDuration / Constants.ONE_MINUTE_IN_SECONDS
            // Integer division drops leftover seconds. Zero minutes reads "0 minutes".
            return if (totalMinutes == 1) "$totalMinutes minute" else "$totalMinutes minutes"

        }

        /**
         * Splits into h/m/s, e.g. 3725 gives 1, 2 and 5. When hours are nonzero, seconds are left
         * out. When hours and minutes are zero, only the seconds text is returned.
         */
        fun convertSecondsToHoursAndMinutes(context: Context, totalTime: Int): String {
            val hours: Int = totalTime / Constants.ONE_HOUR_IN_SECONDS
            val minutes: Int = totalTime / Constants.ONE_MINUTE_IN_SECONDS % Constants.ONE_MINUTE_IN_SECONDS
            val seconds: Int = totalTime % Constants.ONE_MINUTE_IN_SECONDS

            val resources = context.resources
            var timeSpan = ""
            var hourText = ""
            var minuteText = ""
            var secondText = ""
            if (hours > 0) {
                hourText = resources.getQuantityString(R.plurals.hour, hours, hours)
            }
            if (minutes > 0) {
                minuteText = resources.getQuantityString(R.plurals.minute, minutes, minutes)
            }
            if (seconds > 0) {
                secondText = resources.getQuantityString(R.plurals.second, seconds, seconds)
            }
            if (hourText.isNotEmpty()) {
                // Trim removes the trailing space when minuteText is empty.
                timeSpan = "$hourText $minuteText".trim()
            } else if (hourText.isEmpty() && minuteText.isNotEmpty()) {
                timeSpan = "$minuteText $secondText"
            } else {
                // When every part is zero, as for totalTime 0, the result is an empty string.
                timeSpan = secondText
            }
            return timeSpan
        }
    }
}
