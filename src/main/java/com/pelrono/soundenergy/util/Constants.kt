/*
 * Shared values read through the companion as Constants.NAME.
 */
package com.pelrono.soundenergy.util

import java.util.concurrent.TimeUnit

class Constants {
    companion object {
        val isDebug = false
        val ONE_SECOND = 1000
        val ONE_MINUTE_IN_SECONDS = 60
        val ONE_HOUR_IN_SECONDS = ONE_MINUTE_IN_SECONDS * 60
        /**
         * Seven days in seconds: 7 × 86400 = 604800, which fits in an Int.
         */
        val NOTIFICATION_REMINDER_TIMEOUT = TimeUnit.DAYS.toSeconds(7).toInt()
        val INSTAGRAM_PAGE = "samplestudio/"
        val FACEBOOK_PAGE = "https://www.facebook.com/SampleStudio-100000000000000"
        val TWITTER_PAGE = "https://twitter.com/samplestudio?lang=en"
        /**
         * Names GenericFileProvider's class path as the authority string for shared file URIs.
         */
        val SHARE_URI_FILE_AUTHORITY = "com.pelrono.soundenergy.util.GenericFileProvider"
    }
}
