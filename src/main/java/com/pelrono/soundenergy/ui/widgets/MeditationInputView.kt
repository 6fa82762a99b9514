/*
 * Wraps a titled text field as a vertical compound view: the constructors read title, hint and an
 * input-type code from XML, inflate the field layout into this view and apply them, and the
 * accessors then read or write the inner EditText by looking it up by id on each call.
 */
package com.pelrono.soundenergy.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pelrono.soundenergy.R

class MeditationInputView : LinearLayout {
    /**
     * This constructor skips init, so no title or field is inflated.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MeditationInputView, 0, 0)
        val title = typedArray.getString(R.styleable.MeditationInputView_title_text)
        val hint = typedArray.getString(R.styleable.MeditationInputView_hint)

        // 0 = Normal text
        // 1 = Password
        // 2 = Email
        val inputType = typedArray.getInt(R.styleable.MeditationInputView_inputType, 0)

        typedArray.recycle()

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val layoutInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        this.orientation = VERTICAL
        // Attaching to this view lets the findViewById calls below find the layout's title and
        // field.
        layoutInflater.inflate(R.layout.compound_view_input_fields, this, true)

        val titleTv = findViewById<TextView>(R.id.text_view_title)
        titleTv.text = title

        val editText = findViewById<EditText>(R.id.edit_text)
        editText.hint = hint

        // Any code other than 1, 2 or 3, including the default 0, keeps the input type from the
        // inflated layout; 3 gives decimal numbers.
        when (inputType) {
            // A variation or flag only applies together with its class.
            1 -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            2 -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            3 -> editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

    }

    /**
     * Returns the field's live Editable, so later edits show up in it, whereas getTextFromField
     * takes a String copy at call time.
     */
    fun getText(): Editable {
        val tv = findViewById<EditText>(R.id.edit_text)
        return tv.text
    }

    fun getTextFromField(): String {
        val tv = findViewById<EditText>(R.id.edit_text)
        return tv.text.toString()
    }

    /**
     * Replaces the whole content of the field.
     */
    fun setTextToField(string: String) {
        val et = findViewById<EditText>(R.id.edit_text)
        et.setText(string)
    }
}
