/*
 * Base activity that has each subclass set up its view model during onCreate and manages one
 * progress dialog, found by its fragment tag so that show and hide need no stored reference.
 */
package com.pelrono.soundenergy.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelrono.soundenergy.ui.dialog.ProgressDialogFragment

/**
 * setupViewModel runs inside onCreate, so a subclass's view model is ready right after
 * super.onCreate returns.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewModel()
    }

    abstract fun setupViewModel()

    fun showProgressDialog() {
        // The dialog is shown only when none with this tag exists yet, so repeated calls do not
        // stack dialogs.
        if (supportFragmentManager.findFragmentByTag(ProgressDialogFragment.PROGRESS_DIALOG_TAG) == null)
            ProgressDialogFragment().show(supportFragmentManager, ProgressDialogFragment.PROGRESS_DIALOG_TAG)
    }

    /**
     * Dismissing with state loss allowed lets this run after state is saved; nothing happens when
     * no dialog with the tag is shown.
     */
    fun hideProgressDialog() {
        (supportFragmentManager.findFragmentByTag(ProgressDialogFragment.PROGRESS_DIALOG_TAG) as? ProgressDialogFragment)
            ?.dismissAllowingStateLoss()
    }
}
