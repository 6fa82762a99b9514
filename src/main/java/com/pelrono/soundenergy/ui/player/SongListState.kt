/*
 * Names six positions or lock states of a song in a list.
 */
package com.pelrono.soundenergy.ui.player

enum class SongListState {
    ONLY,
    FIRST,
    IN_BETWEEN,
    LAST,
    PREVIOUS_LOCKED,
    NEXT_LOCKED
}
