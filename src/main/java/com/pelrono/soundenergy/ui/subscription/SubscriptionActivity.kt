/*
 * Lets the user pick one of three plans on three cards and buys it through the Play Billing
 * client. On creation, setupUI reads the view model to mark the user's current plan. Card clicks
 * then update selectedItem, the card borders and the info text. The start button maps selectedItem
 * and the current plan to one of three purchases: a new subscription, an upgrade or downgrade that
 * names the old SKU, or a one-time lifetime purchase. Billing results come back through
 * onPurchasesUpdated, which parses the first purchase's JSON and passes its token and plan to the
 * view model.
 */
package com.pelrono.soundenergy.ui.subscription

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseActivity
import com.pelrono.soundenergy.data.model.GoogleSubscriptionModel
import com.pelrono.soundenergy.util.toastShort
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_subscription.*

import javax.inject.Inject

/**
 * The activity is its own click listener for the three cards and the billing client's purchases
 * listener.
 */
class SubscriptionActivity : BaseActivity(), View.OnClickListener, PurchasesUpdatedListener {

    private lateinit var pagerAdapter: SubscriptionViewPagerAdapter
    private lateinit var billingClient: BillingClient
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    @Inject
    lateinit var subscriptionViewModelFactory: SubscriptionViewModelFactory
    /**
     * Index of the chosen card: 0 is left/monthly, 1 is middle/semi-annual and 2 is
     * right/lifetime. At -1 nothing is chosen, and the start button does nothing.
     */
    private var selectedItem = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        // setupUI runs before setupListeners and reads subscriptionViewModel, so setupViewModel
        // must already have set that lateinit field or the access throws.
        setupUI()
        setupListeners()
    }

    override fun onPause() {
        super.onPause()
        // Leaving uses the slide-down animation pair unless the launching intent sets the
        // transition extra to true; a missing extra counts as false.
        if (!intent.getBooleanExtra(INTENT_EXTRA_TRANSITION, false)) {
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        }
    }

    private fun setupListeners() {
        card_view_left.setOnClickListener(this)
        card_view_middle.setOnClickListener(this)
        card_view_right.setOnClickListener(this)
        button_start_your_free_trial.setOnClickListener { launchGooglePlaySubscription() }
    }

    private fun setupUI() {
        pagerAdapter = SubscriptionViewPagerAdapter(supportFragmentManager)
        view_pager_subscription.adapter = pagerAdapter
        pager_indicator_view_subscription.setViewPager(view_pager_subscription)

        // Registering the activity as the listener sends every billing flow result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).build()
        // Both connection callbacks are empty, so nothing here waits on or reacts to the
        // connection result.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {}
            override fun onBillingServiceDisconnected() {}
        })

        // Only a true value sets RESULT_OK for the caller; false leaves the result as it was.
        subscriptionViewModel.applyActivityResult.observe(this, Observer { hasSubscribed ->
            when (hasSubscribed!!) {
                true -> setResult(Activity.RESULT_OK)
            }
        })

        image_view_close_sub.setOnClickListener { onBackPressed() }

        markCurrentSub()
    }

    /**
     * A monthly user gets selectedItem 0 with the left card hidden. A semi-annual user gets 1 with
     * the middle card hidden. Any other plan string leaves selectedItem unchanged.
     */
    private fun markCurrentSub() {
        val subInfo = subscriptionViewModel.userSubscriptionModel
        when (subInfo) {
            SubscriptionType.MONTHLY.typeString -> {
                selectedItem = 0
                card_view_left.visibility = View.GONE
                card_view_middle.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                card_view_right.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                sub_info_text_view.setText(R.string.sub_info_monthly)
            }
            SubscriptionType.SEMI_ANNUAL.typeString -> {
                selectedItem = 1
                card_view_middle.visibility = View.GONE
                card_view_left.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                card_view_right.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                sub_info_text_view.setText(R.string.sub_info_annual)
            }
        }
        // An unsubscribed user overrides the branch above: the middle card is preselected and
        // highlighted, so pressing the button at once starts the semi-annual flow.
        if (!subscriptionViewModel.userDataDao.getUser().subscribed) {
            selectedItem = 1
            card_view_middle.background = ContextCompat.getDrawable(this, R.drawable.thick_border)
            card_view_left.background = ContextCompat.getDrawable(this, R.drawable.no_border)
            card_view_right.background = ContextCompat.getDrawable(this, R.drawable.no_border)
            sub_info_text_view.setText(R.string.sub_info_annual)
            button_start_your_free_trial.setText(R.string.start_your_free_trial)
        }
    }

    /**
     * Injection must come first because ViewModelProviders reads the lateinit factory field.
     */
    override fun setupViewModel() {
        MeditationApp.appComponent.inject(this)
        subscriptionViewModel = ViewModelProviders.of(this, subscriptionViewModelFactory).get(SubscriptionViewModel::class.java)
    }

    override fun onClick(view: View?) {
        // Lifetime holders can't change the selection at all; the toast is the only effect.
        if (subscriptionViewModel.userSubscriptionModel == SubscriptionType.LIFETIME.typeString) {
            toastShort("You already have lifetime subscription")
            return
        }
        when (view) {
            card_view_left -> {
                // Tapping the card of the plan already held shows a toast and keeps the previous
                // selection and highlights.
                if (subscriptionViewModel.userSubscriptionModel == SubscriptionType.MONTHLY.typeString) {
                    toastShort("You already have this subscription model")
                    return
                }
                selectedItem = 0
                card_view_left.background = ContextCompat.getDrawable(this, R.drawable.thick_border)
                card_view_middle.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                card_view_right.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                sub_info_text_view.setText(R.string.sub_info_monthly)
                button_start_your_free_trial.setText(R.string.start_your_free_trial)
            }
            card_view_middle -> {
                if (subscriptionViewModel.userSubscriptionModel == SubscriptionType.SEMI_ANNUAL.typeString) {
                    toastShort("You already have this subscription model")
                    return
                }
                selectedItem = 1
                card_view_middle.background = ContextCompat.getDrawable(this, R.drawable.thick_border)
                card_view_left.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                card_view_right.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                sub_info_text_view.setText(R.string.sub_info_annual)
                button_start_your_free_trial.setText(R.string.start_your_free_trial)
            }
            // The lifetime card has no same-plan check, so any non-lifetime user can select it.
            // The button then shows the continue text instead of the free-trial text.
            card_view_right -> {
                selectedItem = 2
                card_view_right.background = ContextCompat.getDrawable(this, R.drawable.thick_border)
                card_view_left.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                card_view_middle.background = ContextCompat.getDrawable(this, R.drawable.no_border)
                sub_info_text_view.setText(R.string.sub_info_lifetime)
                button_start_your_free_trial.setText(R.string.continue_sub)
            }
        }
    }

    private fun launchGooglePlaySubscription() {
        // A monthly user with selectedItem 1 gets an upgrade with the monthly SKU as the old SKU.
        // A semi-annual user with selectedItem 0 gets a downgrade. Everyone else gets a plain
        // purchase of the chosen SKU.
        when (selectedItem) {
            0 -> {
                when (subscriptionViewModel.userSubscriptionModel) {
                    SubscriptionType.SEMI_ANNUAL.typeString -> launchSubDowngrade()
                    else -> launchSub(SubscriptionType.MONTHLY.typeString)
                }
            }
            1 -> {
                when (subscriptionViewModel.userSubscriptionModel) {
                    SubscriptionType.MONTHLY.typeString -> launchSubUpgrade(SubscriptionType.SEMI_ANNUAL.typeString)
                    else -> launchSub(SubscriptionType.SEMI_ANNUAL.typeString)
                }
            }
            2 -> launchLifetime()
        }
    }

    /**
     * Only purchases[0] is read, and a null or empty list does nothing. Its JSON yields the
     * product id and token. Lifetime is sent with true and the two subscriptions with false; a
     * product id matching no SubscriptionType sends nothing.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        Log.d("purchases", "ONPURCHASEUPDATED")
        if (!purchases.isNullOrEmpty()) {
            val purchase = purchases[0]
            val subscriptionModel = Gson().fromJson(purchase.originalJson, GoogleSubscriptionModel::class.java)
            val subType: String = subscriptionModel.productId

            if (subType == SubscriptionType.LIFETIME.typeString) {
                subscriptionViewModel.notifyBackendOfSubscription(true, subscriptionModel.purchaseToken, SubscriptionType.LIFETIME.typeString)
            } else if (subType == SubscriptionType.MONTHLY.typeString) {
                subscriptionViewModel.notifyBackendOfSubscription(false, subscriptionModel.purchaseToken, SubscriptionType.MONTHLY.typeString)
            } else if (subType == SubscriptionType.SEMI_ANNUAL.typeString) {
                subscriptionViewModel.notifyBackendOfSubscription(false, subscriptionModel.purchaseToken, SubscriptionType.SEMI_ANNUAL.typeString)
            }
        }
    }

    private fun launchSub(subModel: String) {
        val builder = BillingFlowParams.newBuilder()
                .setSku(subModel)
                .setType(BillingClient.SkuType.SUBS)
        billingClient.launchBillingFlow(this, builder.build())
    }

    /**
     * Lifetime is a one-time INAPP product, unlike the SUBS type used for the other two plans.
     */
    private fun launchLifetime() {
        val builder = BillingFlowParams.newBuilder()
                .setSku(SubscriptionType.LIFETIME.typeString)
                .setType(BillingClient.SkuType.INAPP)
        billingClient.queryPurchases(SubscriptionType.LIFETIME.typeString)
        billingClient.launchBillingFlow(this, builder.build())
    }

    private fun launchSubUpgrade(newSku: String) {
        // The old SKU is whatever plan string the view model holds; with the only caller, this is
        // the monthly SKU.
        val oldSku = subscriptionViewModel.userSubscriptionModel
        val builder = BillingFlowParams.newBuilder()
                .setSku(newSku)
                .setOldSku(oldSku)
                .setType(BillingClient.SkuType.SUBS)

        billingClient.launchBillingFlow(this, builder.build())
    }

    /**
     * This is a fixed semi-annual to monthly swap, called only when the current plan is
     * semi-annual.
     */
    private fun launchSubDowngrade() {
        val builder = BillingFlowParams.newBuilder()
                .setSku(SubscriptionType.MONTHLY.typeString)
                .setOldSku(SubscriptionType.SEMI_ANNUAL.typeString)
                .setType(BillingClient.SkuType.SUBS)

        billingClient.launchBillingFlow(this, builder.build())
    }

    companion object {
        /**
         * The key is the class's simple name plus a suffix, for example
         * SubscriptionActivity.transition_extra; onPause reads it as a boolean.
         */
        var INTENT_EXTRA_TRANSITION = SubscriptionActivity::class.simpleName + ".transition_extra"
    }

}
