/*
 * Shows a dialog with a title, a message and an OK control that only dismisses it. setTitle and
 * setMessage just store strings, and onViewCreated copies them into the layout's text views, so
 * call them before the view is created or the text will not appear.
 */
package com.pelrono.soundenergy.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.pelrono.soundenergy.R

class ConfirmationDialog : DialogFragment() {

    private var title : String? = null
    private var message : String ? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Together with isCancelable = false, this keeps the dialog open until OK is tapped:
        // touches outside it and the back key do not close it.
        dialog!!.setCanceledOnTouchOutside(false)
        isCancelable = false
        return inflater.inflate(R.layout.dialog_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.text_view_ok).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.dialog_text_view_title).apply{
            text = title
        }
        requireView().findViewById<TextView>(R.id.dialog_text_view_message).apply{
            text = message
        }
    }

    fun setTitle(title : String){
        this.title = title
    }

    fun setMessage(message: String){
        this.message = message
    }
    companion object {
        const val CONFIRMATION_DIALOG_TAG = "ConfirmationDialog"
    }

}
