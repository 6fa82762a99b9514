/*
 * Shows the settings screen: it reads the stored user through UserDataDao to label the
 * subscription row and the login line, and in onResume it wires each button to another screen, an
 * external app or web page, a confirmation dialog, or a shared bottom sheet. onCreate must inject
 * the DAOs before setupUI reads them, and setupUI creates the bottom sheet behavior that the sheet
 * buttons later toggle. The about, warning and subscription-info buttons each replace the content
 * of one sheet container before they toggle it. A confirmed dialog either empties the song table
 * and the app's files directory, or deletes the user and restarts at WelcomeActivity in a fresh
 * task.
 */
package com.pelrono.soundenergy.ui.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.data.local.databaseDao.SongsDao
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.ui.settings.contactUs.ContactUsActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionType
import com.pelrono.soundenergy.ui.tos.TosActivity
import com.pelrono.soundenergy.ui.welcome.WelcomeActivity
import com.pelrono.soundenergy.util.Constants
import com.pelrono.soundenergy.util.log
import com.pelrono.soundenergy.util.toastShort
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.activity_settings.*
import java.io.File
import javax.inject.Inject

class SettingsActivity: BaseActivity() {

    /**
     * Injected by setupInjection and used only by clearDatabaseAndSongs to empty the song table.
     */
    @Inject
    lateinit var songsDao: SongsDao

    /**
     * Source of the single stored user record; each read calls getUser() again rather than caching
     * it, and performLogout deletes the record.
     */
    @Inject
    lateinit var userDao: UserDataDao

    /**
     * Created in setupUI from the sheet container; the sheet buttons read its state to toggle
     * between expanded and collapsed.
     */
    private lateinit var behavior: BottomSheetBehavior<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before setupUI, which reads userDao; reading a lateinit DAO before
        // injection throws UninitializedPropertyAccessException.
        setupInjection()
        setContentView(R.layout.activity_settings)
        init()
        setupUI()
    }

    override fun onResume() {
        super.onResume()
        // Listeners are set again on every resume, and each call replaces the previous listener on
        // the same view, so handlers do not stack.
        setupListeners()
    }

    private fun setupInjection() {
        MeditationApp.appComponent.inject(this)
    }

    private fun setupListeners() {
        button_subscription.setOnClickListener {
            // Subscribed users get an info sheet; everyone else goes straight to the purchase
            // screen.
            if (userDao.getUser().subscribed) {
                // The about and warning sheets share this container, so the old content is removed
                // first.
                settings_bottom_sheet_container.removeAllViews()
                val view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_subscription_info, null)
                val textViewClickHere: TextView = view.findViewById(R.id.text_view_click_here)
                val linearChangeSubContainer: LinearLayout = view.findViewById(R.id.change_sub_linear_layout)
                // Only a lifetime subscription hides the change-subscription row; any other id
                // shows it.
                if (userDao.getUser().subscription_id == SubscriptionType.LIFETIME.typeString) {
                    linearChangeSubContainer.visibility = View.GONE
                } else {
                    linearChangeSubContainer.visibility = View.VISIBLE
                }
                textViewClickHere.setOnClickListener {
                    startActivity(Intent(this, SubscriptionActivity::class.java))
                }
                val textViewPaymentModel: TextView = view.findViewById(R.id.text_view_payment_model)
                // An id that matches none of the three types leaves the layout's own text in
                // place.
                when (userDao.getUser().subscription_id) {
                    SubscriptionType.MONTHLY.typeString -> textViewPaymentModel.text = "MONTHLY"
                    SubscriptionType.SEMI_ANNUAL.typeString -> textViewPaymentModel.text = "SEMI ANNUAL"
                    SubscriptionType.LIFETIME.typeString -> textViewPaymentModel.text = "LIFETIME"
                }
                settings_bottom_sheet_container.addView(view)
                // The toggle reads only the sheet's current state: from the initial hidden state
                // or from collapsed it expands, and from expanded it collapses, which shows
                // nothing because the peek height is zero. It does not check which content was
                // shown before.
                if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            } else {
                startActivity(Intent(this, SubscriptionActivity::class.java))
            }
        }
        button_about_us.setOnClickListener {
            settings_bottom_sheet_container.removeAllViews()
            settings_bottom_sheet_container.addView(
                LayoutInflater.from(this).inflate(
                    R.layout.bottom_sheet_about_us,
                    null
                )
            )
            // Same toggle as the subscription sheet, so a second press on the button closes the
            // sheet.
            if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        button_warning.setOnClickListener {
            settings_bottom_sheet_container.removeAllViews()
            settings_bottom_sheet_container.addView(
                LayoutInflater.from(this).inflate(
                    R.layout.bottom_sheet_warning,
                    null
                )
            )
            if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        button_contact_us.setOnClickListener {
            startActivity(Intent(this, ContactUsActivity::class.java))
        }

        button_clear_cache.setOnClickListener {
            // The dialog's positive button runs clearDatabaseAndSongs; the negative button only
            // dismisses the dialog.
            deleteSessionAlertDialog(this, "Are you sure you want to delete cache?", "This will delete all your downloaded meditation sessions.", "Cancel", "Delete")
        }

        button_tos.setOnClickListener {
            // TosActivity receives a title and a page address through the tosTitle and tosUrl
            // extras; the privacy button below reuses it with different values.
            val intent = Intent(this, TosActivity::class.java)
            intent.putExtra("tosTitle",  "Tonewave | Terms of Service")
            intent.putExtra("tosUrl", "https://tonewave.example/terms")
            startActivity(intent)
        }
        button_privacy_policy.setOnClickListener {
            val intent = Intent(this, TosActivity::class.java)
            intent.putExtra("tosTitle",  "Tonewave | Privacy policy")
            intent.putExtra("tosUrl", "https://tonewave.example/privacy")
            startActivity(intent)
        }
        button_rate_app.setOnClickListener {
            openGooglePlay()
        }

        button_follow_on_instagram.setOnClickListener {
            openInstagram()
        }

        button_like_on_facebook.setOnClickListener {
            startActivity(newFacebookIntent())
        }

        button_follow_on_twitter.setOnClickListener {
            openTwitter()
        }

        image_view_toolbar_back_button.setOnClickListener {
            onBackPressed()
        }

        button_logout.setOnClickListener {
            logOutAlertDialog(this, "Log out?", "Are you sure you want to log out?", "Cancel", "OK")
        }
    }


    private fun openGooglePlay() {
        // The market scheme opens the store app on this app's own listing, keyed by packageName.
        val uri = Uri.parse("market://details?id=" + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page out of the history once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task instead of on top of this
        // screen.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // When no store app handles the market scheme, the same listing opens over HTTP in
            // whatever handles web links.
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)))
        }
    }

    private fun openInstagram() {
        val uri = Uri.parse("http://instagram.com/" + Constants.INSTAGRAM_PAGE)
        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
        // Limiting the intent to the Instagram package makes startActivity throw
        // ActivityNotFoundException when that app is absent; the fallback then sends the same
        // address with no package to any handler, such as a browser.
        instagramIntent.setPackage("com.instagram.android")
        try {
            startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + Constants.INSTAGRAM_PAGE)
                )
            )
        }
    }

    private fun openTwitter() {
        var intent: Intent
        try {
            // getPackageInfo throws NameNotFoundException when the Twitter app is missing, and its
            // result is unused; only whether it throws matters. Both branches open the same
            // address, and only the installed case adds NEW_TASK.
            packageManager.getPackageInfo("com.twitter.android", 0)
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(Constants.TWITTER_PAGE))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } catch (e: Exception) {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(Constants.TWITTER_PAGE))
        }
        startActivity(intent)
    }

    fun newFacebookIntent(): Intent {
        // Starts as the plain page address, which is kept when the Facebook app is missing or
        // disabled.
        var uri: Uri = Uri.parse(Constants.FACEBOOK_PAGE)
        try {
            val applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0)
            if (applicationInfo.enabled) {
                // With the app installed and enabled, the page address is wrapped in the app's
                // facewebmodal scheme so that the app opens it.
                uri = Uri.parse("fb://facewebmodal/f?href=" + Constants.FACEBOOK_PAGE)
            }
        } catch (exception: PackageManager.NameNotFoundException) {
        }

        return Intent(Intent.ACTION_VIEW, uri)
    }

    private fun clearDatabaseAndSongs() {
        // The song table is emptied first, then the files are removed.
        songsDao.nukeSongsDatabase()
        val dir = filesDir.path + "/"
        val fileOrDirectory = File(dir)
        // Deletes each entry directly under filesDir, one level deep; File.delete removes a
        // subdirectory only when it is already empty.
        if (fileOrDirectory.isDirectory) {
            val names = fileOrDirectory.list()
            val length = fileOrDirectory.list()!!.size
            for (i in 0 until length) {
                File(fileOrDirectory, names[i]).delete()
                log("SONG DELETED -> ${names[i]}")
            }
        }
        toastShort("Cache successfully deleted")
    }

    private fun setupUI() {
        // The star icon and the label switch between viewing an existing subscription and offering
        // the upgrade.
        if (userDao.getUser().subscribed) {
            image_view_subscription_image.background = getDrawable(R.drawable.ic_star_purple)
            text_view_subscription_text.text = "My subscription info"
        } else {
            image_view_subscription_image.background = getDrawable(R.drawable.ic_star_yellow)
            text_view_subscription_text.text = "Unlock Pro Version"
        }
        text_view_logged_as.text = "Logged in as ${userDao.getUser().email}"
        // An empty or null email marks a Facebook login, so the line is rewritten with the user's
        // name.
        if(TextUtils.isEmpty(userDao.getUser().email)) {
            text_view_logged_as.text = "Logged in via Facebook as ${userDao.getUser().name}"
        }
        text_view_version.text = "Version 1.1.6"
        // Because behavior is lateinit, it must exist before any sheet button is pressed;
        // listeners are attached in onResume, after onCreate has finished.
        behavior = BottomSheetBehavior.from(settings_bottom_sheet_container)
        // A peek height of zero makes the collapsed state show nothing, so collapsing acts as
        // closing; the sheet starts hidden.
        behavior.peekHeight = 0
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Both dialog helpers have the same shape and differ only in what the positive button does.
     */
    private fun deleteSessionAlertDialog(context: Context, title: String, description: String, negative: String, positive: String) {
        val builder = AlertDialog.Builder(context, R.style.MyAlertDialog)
        builder.setTitle(title)
        builder.setMessage(description).setCancelable(true)
            .setPositiveButton(positive) { _, _ -> clearDatabaseAndSongs() }
            .setNegativeButton(negative) { dialog, _ -> dialog.cancel() }
        val alert = builder.create()
        alert.show()
        // The dialog's buttons are available only after show(), so the red color must be set after
        // it.
        val alertPositiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
        alertPositiveButton.setTextColor(Color.RED)
    }

    /**
     * Confirming runs performLogout; cancelling or tapping outside only dismisses the dialog.
     */
    private fun logOutAlertDialog(context: Context, title: String, description: String, negative: String, positive: String) {
        val builder = AlertDialog.Builder(context, R.style.MyAlertDialog)
        builder.setTitle(title)
        builder.setMessage(description).setCancelable(true)
            .setPositiveButton(positive) { _, _ -> performLogout() }
            .setNegativeButton(negative) { dialog, _ -> dialog.cancel() }
        val alert = builder.create()
        alert.show()
        val alertPositiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
        alertPositiveButton.setTextColor(Color.RED)
    }

    private fun performLogout() {
        userDao.deleteUser()
        val intent = Intent(this, WelcomeActivity::class.java)
        // CLEAR_TASK removes every screen of the task, so none that reads the deleted user is left
        // behind WelcomeActivity. finish() also removes this screen from the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Has no body; onCreate still calls it between setContentView and setupUI.
     */
    fun init() {

    }

    /**
     * Hook required by BaseActivity; this screen reads its data straight from the DAOs, so the
     * hook does nothing.
     */
    override fun setupViewModel() {

    }

}
