package com.pelrono.soundenergy.util

import com.pelrono.soundenergy.data.model.MeditationDay
import com.pelrono.soundenergy.ui.stats.CalendarAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Generates a list of MeditationDay objects from the first day of the startDate's month
 * to the last day of the current month
 * @param startDate the date from which to generate the MeditationDay objects
 */
fun generateDatesBetweenRange(startDate: String): ArrayList<MeditationDay> {
    val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
    val desiredDateFormat = SimpleDateFormat("EEE d MMM yyyy", Locale.ENGLISH)
    val currentDate = getCurrentDate()
    val firstDate: Date = simpleDateFormat.parse(startDate)
    val secondDate: Date = simpleDateFormat.parse(currentDate)

    val calendarStart = Calendar.getInstance(Locale.GERMAN)
    val calendarEnd = Calendar.getInstance(Locale.GERMAN)

    calendarStart.time = firstDate
    calendarEnd.time = secondDate
    calendarStart.firstDayOfWeek = Calendar.MONDAY

    // Widen the range to whole months, from the 1st of the start month to the last day of the
    // current month. The loop below is inclusive of both ends.
    calendarEnd[Calendar.DAY_OF_MONTH] = calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH)
    calendarStart[Calendar.DAY_OF_MONTH] = calendarStart.getActualMinimum(Calendar.DAY_OF_MONTH)

    val meditationDays = arrayListOf<MeditationDay>()
    while (!calendarStart.after(calendarEnd)) {

        val dateString = desiredDateFormat.format(calendarStart.time)
        val backendDate = simpleDateFormat.format(calendarStart.time)
        // Relies on four space-separated parts: weekday, day of month, month, year.
        val dateParts = dateString.split(" ")

        val day = dateParts[0]
        val date = dateParts[1]
        val month = dateParts[2]
        val year = dateParts[3]

        // A day of "1" starts a month, so a header item and the leading blank cells come before
        // its first day.
        if (dateParts[1] == "1") {
            meditationDays.add(MeditationDay(CalendarAdapter.ITEM_TYPE_HEADER, "", "", month, ""))
            // pad the first row of the month with empty days up to its first weekday
            val numberOfEmptyDaysBefore = getNumberOfEmptyDaysBefore(day)
            // A count of 0 gives an empty range, so no padding is added.
            for (i in 1..numberOfEmptyDaysBefore) {
                meditationDays.add(MeditationDay(CalendarAdapter.ITEM_TYPE_CONTENT, "", "", month, ""))
            }
        }

        val meditationDay =  MeditationDay(CalendarAdapter.ITEM_TYPE_CONTENT, day, date, month, year)
        meditationDay.serverFormattedDate = backendDate
        // Today is found by comparing two strings in the same dd/MM/yyyy pattern.
        if (meditationDay.serverFormattedDate == currentDate){
            meditationDay.isToday = true
        }
        meditationDays.add(meditationDay)

        // Look at the next day. If it is the 1st, the day just added closed its month, so trailing
        // blanks follow. This also runs after the final day of the range.
        calendarStart.add(Calendar.DATE, 1)
        val nextDateString = desiredDateFormat.format(calendarStart.time)
        val nextDateParts = nextDateString.split(" ")
        if (nextDateParts[1] == "1")
        {
            // Blank count depends on the weekday of the next month's 1st, in a Monday-first week.
            // For example, "Wed" adds 5 and "Mon" adds none.
            val numberOfDaysToBeAdded = getNumberOfEmptyDaysAfter(nextDateParts[0])
            for (i in 1..numberOfDaysToBeAdded)
            {
                meditationDays.add(MeditationDay(CalendarAdapter.ITEM_TYPE_CONTENT, "", "", month, ""))
            }
        }
    }

    return meditationDays
}

/**
 * Maps a Monday-first week to blank cells before the 1st: Mon 0 up to Sun 6. Any other string
 * gives 0.
 */
private fun getNumberOfEmptyDaysBefore(day: String): Int
{
    var numberOfDays = 0
    when(day)
    {
        "Fri" -> numberOfDays = 4
        "Thu" -> numberOfDays = 3
        "Wed" -> numberOfDays = 2
        "Sat" -> numberOfDays = 5
        "Sun" -> numberOfDays = 6
        "Tue" -> numberOfDays = 1
    }
    return numberOfDays
}

/**
 * Blank cells after a month's last day: the rest of its Monday-first week, counted from the
 * weekday of the next month's 1st, so Mon and any other string give 0.
 */
private fun getNumberOfEmptyDaysAfter(day: String): Int =
    (7 - getNumberOfEmptyDaysBefore(day)) % 7

/**
 * Returns the today's date as String in format 'dd/MM/yyyy'
 */
private fun getCurrentDate(): String {
    val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.GERMAN)
    return simpleDateFormat.format(Date())
}
