/*
 * Shows a titled password field whose text starts masked and can be revealed by tapping the right
 * edge of the field. A touch listener on the EditText flips isChecked, swaps the transformation
 * method and changes the eye icon, so those three change together on each toggle. The accessors
 * read or write the field by looking it up by id.
 */
package com.pelrono.soundenergy.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelrono.soundenergy.R

class MeditationInputViewWithEyes : LinearLayout {

    /**
     * True while the password is shown as plain text, false while masked, matching the
     * transformation set in init.
     */
    private var isChecked = false

    /**
     * No constructor takes only a context, so the view cannot be built without an AttributeSet.
     */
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
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MeditationInputViewWithEyes, 0, 0)
        val title = typedArray.getString(R.styleable.MeditationInputViewWithEyes_title_text)
        val hint = typedArray.getString(R.styleable.MeditationInputViewWithEyes_hint)

        typedArray.recycle()

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val layoutInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        this.orientation = VERTICAL
        layoutInflater.inflate(R.layout.compound_view_input_fields_with_eye, this, true)

        val titleTv = findViewById<TextView>(R.id.text_view_title_with_eyes)
        titleTv.text = title

        val editText = findViewById<EditText>(R.id.edit_text_with_eyes)
        editText.hint = hint

        // The field starts masked, matching isChecked = false.
        editText.transformationMethod = PasswordTransformationMethod.getInstance()
        editText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Only the press that starts a touch toggles, so a move or release on the icon
                // does not flip it again.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Touch on the eye icon area at the right edge toggles password visibility
                    if (event.x >= v.width / 10 * 9) {
                        // The threshold uses integer division: for a 455 px wide field it is 455 /
                        // 10 * 9 = 405, so touches from x = 405 to the right edge toggle.
                        when {
                            isChecked -> {
                                isChecked = false
                                editText.transformationMethod = PasswordTransformationMethod.getInstance()
                                val iv = findViewById<ImageView>(R.id.image_view_password_eye)
                                iv.background = ContextCompat.getDrawable(context, R.drawable.ic_eye_black)
                            }
                            else -> {
                                isChecked = true
                                // A null transformation method shows the text as typed; the gray
                                // eye marks this state and the black one the masked state.
                                editText.transformationMethod = null
                                val iv = findViewById<ImageView>(R.id.image_view_password_eye)
                                iv.background = ContextCompat.getDrawable(context, R.drawable.ic_eye_gray)
                            }
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still handles the
                // touch for focus and cursor placement.
                return false
            }
        })
    }

    fun getText(): Editable {
        val tv = findViewById<EditText>(R.id.edit_text_with_eyes)
        return tv.text
    }

    fun getTextFromField(): String {
        val tv = findViewById<EditText>(R.id.edit_text_with_eyes)
        return tv.text.toString()
    }

    fun setTextToField(string: String) {
        val et = findViewById<EditText>(R.id.edit_text_with_eyes)
        et.setText(string)
    }
}
