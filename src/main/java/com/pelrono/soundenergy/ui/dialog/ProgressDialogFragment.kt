/*
 * Shows the dialog_progress layout as a dialog that ignores outside touches and the back key, so
 * it stays on screen until code dismisses it.
 */
package com.pelrono.soundenergy.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.pelrono.soundenergy.R

class ProgressDialogFragment : DialogFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        dialog!!.setCanceledOnTouchOutside(false)
        isCancelable = false
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    companion object {
        const val PROGRESS_DIALOG_TAG = "ProgressDialogFragment"
    }

}
