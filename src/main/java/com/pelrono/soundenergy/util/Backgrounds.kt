/*
 * Map a background id from 0 to 4 to full-size, play-button and small drawables; other ids fall
 * back to a blue or purple drawable.
 */
package com.pelrono.soundenergy.util

import com.pelrono.soundenergy.R

fun getBackgroundFromId(backgroundId: Int): Int {
    return when (backgroundId) {
        0 -> R.drawable.background_reddish
        1 -> R.drawable.background_blue
        2 -> R.drawable.background_green
        3 -> R.drawable.background_lightblue
        4 -> R.drawable.background_jungle
        else -> R.drawable.background_blue
    }
}

fun getPlayButtonBackground(backgroundId: Int): Int {
    // Id 3 has no case here, so it gets the same purple circle as unknown ids.
    return when (backgroundId) {
        0 -> R.drawable.circle_background_reddish
        1 -> R.drawable.circle_background_bluish
        2 -> R.drawable.circle_background_greenish
        4 -> R.drawable.circle_background_light_blue
        else -> R.drawable.circle_background_purple
    }
}

fun getSmallBackgroundFromId(backgroundId: Int): Int {
    return when (backgroundId) {
        0 -> R.drawable.bg_reddish_small
        1 -> R.drawable.bg_blue_small
        2 -> R.drawable.bg_green_small
        3 -> R.drawable.bg_lightblue_small
        4 -> R.drawable.bg_jungle_small
        else -> R.drawable.bg_blue_small
    }
}
