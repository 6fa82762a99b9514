/*
 * Collects the service's base address, the relative endpoint paths used in the Retrofit
 * annotations of RemoteApiService, and three numeric status codes. They are compile-time constants
 * in a companion object, which lets annotations reference them.
 */
package com.pelrono.soundenergy.data.remote

class ApiConfig {

    companion object{
        //endpoints
        const val BASE_URL = "https://service.example/api/"

        /**
         * Paths have no leading slash, so Retrofit appends them to the base URL's path, which ends
         * in a slash, instead of resolving them from the host root.
         */
        const val REQUEST_REGISTER = "auth/register"

        const val REQUEST_LOGIN = "auth/login"

        const val REQUEST_STATISTICS = "statistics"

        const val REQUEST_FORGOT_PASSWORD = "auth/password/forgot"

        const val REQUEST_RESET_PASSWORD = "auth/password/reset"

        const val REQUEST_CONTACT_US = "contact-us"

        const val REQUEST_FACEBOOK_LOGIN = "auth/login/facebook"

        const val REQUEST_PLAYLIST = "playlists"

        const val REQUEST_REFRESH_TOKEN = "auth/refreshToken"

        const val REQUEST_CATEGORIES = "categories"

        const val REQUEST_SUBSCRIBE = "subscribe"

        const val REQUEST_COMPLETE_SINGLE_MEDITATION = "meditation/single"

        //service unavalibale
        const val SERVICE_UNAVAILABLE = 503
        const val ERROR_CODE_SOCKET_TIMEOUT = 408
        const val ERROR_CODE_UNEXPECTED_ERROR = 520
    }

}
