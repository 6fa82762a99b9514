/*
 * Builds a ProgressViewModel with its no-argument constructor when asked for that class or a
 * supertype, and throws IllegalArgumentException for any other class.
 */
package com.pelrono.soundenergy.ui.meditationProgress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

class ProgressViewModelFactory @Inject constructor() : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProgressViewModel::class.java)) return ProgressViewModel() as T
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
