/*
 * Shows a quote over a background and lets the user share that composed view as a PNG image. init
 * fills in the quote and background from intent extras. The share button renders the layout to a
 * bitmap with getBitmapFromView, writes it to the external cache directory, and sends it through a
 * chooser as a FileProvider content URI. Any exception while writing or sharing is caught and only
 * printed.
 */
package com.pelrono.soundenergy.ui.wellDone

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.util.Constants
import com.pelrono.soundenergy.util.getSmallBackgroundFromId
import java.io.File
import java.io.FileOutputStream

class ShareActivity : BaseActivity() {

    override fun setupViewModel() {
        //not needed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        init()
        setupListeners()
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.image_view_back_button_toolbar).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.button_share).setOnClickListener {
            shareImage()
        }
    }

    private fun shareImage() {
        val linear : LinearLayout = findViewById<LinearLayout>(R.id.linear_layout_for_share)
        val bitmap = getBitmapFromView(linear)

        try {
            val path = externalCacheDir
            // The fixed file name means each share overwrites the image from the previous one.
            val file = File(path, "CalmTone.png")
            val stream = FileOutputStream(file)
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
            stream.close()
            file.setReadable(true, false)
            val intent = Intent(Intent.ACTION_SEND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // FileProvider turns the file into a content URI under the authority in Constants,
            // which must match the provider declared for the app.
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this, Constants.SHARE_URI_FILE_AUTHORITY, file))
            intent.type = "image/png"
            startActivity(Intent.createChooser(intent, "Share image via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getBitmapFromView(view: View): Bitmap {
        // createBitmap needs positive dimensions, so this relies on the view having been laid out,
        // as it is once the share button can be clicked.
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        // The background is painted first so the saved image is never transparent; white is used
        // when the view has none, and view.draw then paints the view and its children on top.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return returnedBitmap
    }

    private fun init() {
        // If the intent has no extras, the quote text is set to null and shows as empty.
        findViewById<TextView>(R.id.text_view_quote).text =
                intent.extras?.getString("quote_for_share")

        // A missing background extra is passed on as 0.
        findViewById<LinearLayout>(R.id.linear_layout_for_share).background = ContextCompat.getDrawable(this, getSmallBackgroundFromId(
                intent.getIntExtra("background", 0)))
    }
}
