/*
 * Holds the category on the progress screen, the day chosen from its items and whether that day is
 * locked, and exposes each as read-only LiveData. setCategory must run before updateSelectedDay,
 * and updateSelectedDay before getSelectedDuration, because both read their input with non-null
 * assertions.
 */
package com.pelrono.soundenergy.ui.meditationProgress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.base.BaseViewModel
import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.data.model.categories.SubcategoriesItem
import com.pelrono.soundenergy.util.Constants

import javax.inject.Inject

class ProgressViewModel: BaseViewModel() {
    private var selectedDayPosition=0
    private var selectedDay:MutableLiveData<SubcategoriesItem> = MutableLiveData()
    private var category:MutableLiveData<CategoriesDatabaseModel> = MutableLiveData()
    private val isLocked:MutableLiveData<Boolean> = MutableLiveData()

    fun updateSelectedDay(position: Int){
        // An empty item list leaves the selected day and the lock flag unchanged, and a missing
        // category throws.
        if(category.value?.items!!.isNotEmpty()) {
            selectedDay.value = category.value?.items!![position]
            selectedDayPosition = position
            // Subscribers see every day as unlocked; everyone else gets the item's own locked
            // flag.
            if (MeditationApp.isSubscribed()) {
                isLocked.value = false
            } else {
                isLocked.value = category.value?.items!![position].locked
            }
        }
    }

    fun getSelectedDuration(position: Int):Int{
        // A position past the last duration falls back to ten times ONE_MINUTE_IN_SECONDS. With
        // three durations, position 3 gives the fallback and position 2 gives the third duration.
        return if(getSelectedDay().value?.durations!!.size-1<position){
            10 * Constants.ONE_MINUTE_IN_SECONDS
        }else{
            getSelectedDay().value?.durations!![position].duration
        }
    }

    fun getSelectedDay():LiveData<SubcategoriesItem>{
        return selectedDay
    }

    fun getCategory():LiveData<CategoriesDatabaseModel>{
        return category;
    }

    fun setCategory(category: CategoriesDatabaseModel){
        this.category.value = category;
    }

    fun getIsLocked():LiveData<Boolean>{
        return isLocked;
    }

    @Inject
    lateinit var categoriesDao: CategoriesDao
}
