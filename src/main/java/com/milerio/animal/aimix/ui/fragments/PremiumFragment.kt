/*
 * Shows the subscription plans and connects their cards and buttons to listeners. setupViews first
 * checks that BillingManager's manager is initialized; if it is not, it shows a toast and pops the
 * back stack. For each of the weekly, monthly and yearly product IDs, it then asks the same
 * manager which offers exist, and fills the price, struck-through and trial labels from the
 * manager's offer texts. While the screen is set up, MediaHelper's blockedScreen is true;
 * onDestroy clears it only under the ad flag and purchase check shown there. The back-press
 * callback is attached in onResume and detached in onPause.
 */
package com.milerio.animal.aimix.ui.fragments

import analytics.EventLogger
import android.graphics.Paint
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import app.billing.BillingManager
import callbacks.BackPressLambda
import config.RemoteConfig
import app.di.ConfigLambda
import databinding.PremiumBinding
import app.media.utils.MediaHelper
import screens.PremiumActionListener
import app.ui.PremiumBackCallback
import screens.PremiumOptionListener
import states.PremiumPurchaseListener

class PremiumFragment : BaseFragment<PremiumBinding>() {

    /**
     * Each product ID is resolved once, on first read, through a ConfigLambda built with its own
     * code (7, 8 or 9); setupViews reads all three.
     */
    val weeklyProductId: String by lazy { ConfigLambda(7)() as String }
    val monthlyProductId: String by lazy { ConfigLambda(8)() as String }
    val yearlyProductId: String by lazy { ConfigLambda(9)() as String }
    var selectedPlan = 0

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558541, null, false)

        // Reports the first required child view that the layout lacks.
        fun missing(id: Int): Nothing {
            // Returns Nothing, so every `?: missing(...)` below yields a non-null view and the
            // first absent ID aborts inflation with its resource name.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val backButton =
            ViewBindings.findChildViewById<View>(view, 2131362037) as AppCompatImageView? ?: missing(2131362037)
        val termsButton =
            ViewBindings.findChildViewById<View>(view, 2131362039) as AppCompatTextView? ?: missing(2131362039)
        val restoreButton =
            ViewBindings.findChildViewById<View>(view, 2131362040) as AppCompatTextView? ?: missing(2131362040)
        val yearlyCard =
            ViewBindings.findChildViewById<View>(view, 2131362051) as LinearLayoutCompat? ?: missing(2131362051)
        val monthlyCard =
            ViewBindings.findChildViewById<View>(view, 2131362052) as LinearLayoutCompat? ?: missing(2131362052)
        val closeOfferButton =
            ViewBindings.findChildViewById<View>(view, 2131362058) as AppCompatTextView? ?: missing(2131362058)
        val startButton =
            ViewBindings.findChildViewById<View>(view, 2131362060) as AppCompatTextView? ?: missing(2131362060)
        val skipButton =
            ViewBindings.findChildViewById<View>(view, 2131362067) as AppCompatTextView? ?: missing(2131362067)
        val weeklyCard =
            ViewBindings.findChildViewById<View>(view, 2131362070) as LinearLayoutCompat? ?: missing(2131362070)
        // These three are kept as plain views with no type cast, so only their presence is
        // checked.
        val extraView1 = ViewBindings.findChildViewById<View>(view, 2131362316) ?: missing(2131362316)
        val extraView2 = ViewBindings.findChildViewById<View>(view, 2131362317) ?: missing(2131362317)
        val title = ViewBindings.findChildViewById<View>(view, 2131362318) ?: missing(2131362318)
        // This check and those for the next two IDs only confirm presence; these views are not
        // given to the binding.
        if (ViewBindings.findChildViewById<View>(view, 2131362379) as LinearLayoutCompat? == null) missing(2131362379)
        if (ViewBindings.findChildViewById<View>(view, 2131362916) as AppCompatTextView? == null) missing(2131362916)
        val yearlyPrice =
            ViewBindings.findChildViewById<View>(view, 2131362970) as AppCompatTextView? ?: missing(2131362970)
        val yearlyStrikePrice =
            ViewBindings.findChildViewById<View>(view, 2131362971) as AppCompatTextView? ?: missing(2131362971)
        val monthlyPrice =
            ViewBindings.findChildViewById<View>(view, 2131362972) as AppCompatTextView? ?: missing(2131362972)
        val monthlyStrikePrice =
            ViewBindings.findChildViewById<View>(view, 2131362973) as AppCompatTextView? ?: missing(2131362973)
        val weeklyPrice =
            ViewBindings.findChildViewById<View>(view, 2131362974) as AppCompatTextView? ?: missing(2131362974)
        val weeklyStrikePrice =
            ViewBindings.findChildViewById<View>(view, 2131362975) as AppCompatTextView? ?: missing(2131362975)
        val monthlyTrialText =
            ViewBindings.findChildViewById<View>(view, 2131362978) as AppCompatTextView? ?: missing(2131362978)
        val weeklyTrialText =
            ViewBindings.findChildViewById<View>(view, 2131362979) as AppCompatTextView? ?: missing(2131362979)
        if (ViewBindings.findChildViewById<View>(view, 2131362997) as AppCompatImageView? == null) missing(2131362997)
        // Casting the root throws ClassCastException if the layout's top element is not a
        // ConstraintLayout, and the arguments must follow PremiumBinding's constructor order.
        return PremiumBinding(
            view as ConstraintLayout, backButton, termsButton, restoreButton, yearlyCard,
            monthlyCard, closeOfferButton, startButton, skipButton, weeklyCard, extraView1,
            extraView2, title, yearlyPrice, yearlyStrikePrice, monthlyPrice, monthlyStrikePrice,
            weeklyPrice, weeklyStrikePrice, monthlyTrialText, weeklyTrialText
        )
    }

    override fun setupViews() {
        if (!BillingManager.getInstance().isInitialized) {
            // With no activity, the method returns here, so neither the toast, the pop nor any of
            // the view setup below happens.
            val ctx = activity ?: return
            Toast.makeText(ctx, "Your Devices not support billing", Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
        }

        binding?.apply {
            activity?.let {
                EventLogger.logScreen(
                    it,
                    "premium_screen"
                )
            }
            // Set each time the views are built, and cleared only by onDestroy when its conditions
            // hold.
            MediaHelper.getInstance().blockedScreen = true
            val mgr = BillingManager.getInstance()
            val weeklyId = weeklyProductId
            val monthlyId = monthlyProductId
            val yearlyId = yearlyProductId

            // With an intro offer, the struck label shows the original text and the main label
            // shows the offer; for example, an original "$4.99" appears struck through beside a
            // main price of "$0.99".
            if (mgr.hasIntroOffer(weeklyId)) {
                weeklyStrikePrice.paintFlags = weeklyStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                weeklyStrikePrice.text = mgr.getOriginalPrice(weeklyId)
                weeklyPrice.text = mgr.getIntroOfferPrice(weeklyId)
            } else {
                // Without an intro offer, the strike flag is still set but the struck label's text
                // is left as the layout had it, and the main label shows the original price.
                weeklyStrikePrice.paintFlags = weeklyStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                weeklyPrice.text = mgr.getOriginalPrice(weeklyId)
            }

            if (mgr.hasIntroOffer(monthlyId)) {
                monthlyStrikePrice.paintFlags = monthlyStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                monthlyStrikePrice.text = mgr.getOriginalPrice(monthlyId)
                monthlyPrice.text = mgr.getIntroOfferPrice(monthlyId)
            } else {
                monthlyStrikePrice.paintFlags = monthlyStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                monthlyPrice.text = mgr.getOriginalPrice(monthlyId)
            }

            if (mgr.hasIntroOffer(yearlyId)) {
                yearlyStrikePrice.paintFlags = yearlyStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                yearlyStrikePrice.text = mgr.getOriginalPrice(yearlyId)
                yearlyPrice.text = mgr.getIntroOfferPrice(yearlyId)
            } else {
                yearlyStrikePrice.paintFlags = yearlyStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                yearlyPrice.text = mgr.getOriginalPrice(yearlyId)
            }

            // The free-trial check runs after the discount check, so when both are true for a
            // plan, the trial text replaces the discount text. The yearly plan never gets trial
            // text here.
            if (mgr.hasDiscountedOffer(weeklyId)) {
                weeklyTrialText.text = "2 weeks off, then ${mgr.getOriginalPrice(weeklyId)} / week"
            }
            if (mgr.hasFreeTrial(weeklyId)) {
                weeklyTrialText.text = "${mgr.getFreeTrialText(weeklyId)}, then ${mgr.getOriginalPrice(weeklyId)} when trial ends"
            }
            if (mgr.hasDiscountedOffer(monthlyId)) {
                monthlyTrialText.text = "2 months off, then ${mgr.getOriginalPrice(monthlyId)} / month"
            }
            if (mgr.hasFreeTrial(monthlyId)) {
                monthlyTrialText.text = "${mgr.getFreeTrialText(monthlyId)}, then ${mgr.getOriginalPrice(monthlyId)} when trial ends"
            }

            title.isSelected = true
            // Weekly is the plan marked as selected when the screen opens.
            weeklyCard.isSelected = true
            // Each card's listener receives the fragment, the binding (`this` inside apply) and
            // the plan index: 0 for weekly, 1 for monthly, 2 for yearly.
            weeklyCard.setOnClickListener(PremiumOptionListener(this@PremiumFragment, this, 0))
            monthlyCard.setOnClickListener(PremiumOptionListener(this@PremiumFragment, this, 1))
            yearlyCard.setOnClickListener(PremiumOptionListener(this@PremiumFragment, this, 2))
            // All buttons share one listener class, told apart by a code: start 0, close 1, skip
            // 2, terms 3, back 4, restore 5.
            termsButton.setOnClickListener(PremiumActionListener(this@PremiumFragment, 3))
            backButton.setOnClickListener(PremiumActionListener(this@PremiumFragment, 4))
            restoreButton.setOnClickListener(PremiumActionListener(this@PremiumFragment, 5))
            startButton.setOnClickListener(PremiumActionListener(this@PremiumFragment, 0))
        }

        // These use safe calls outside the apply block, so like the block above they do nothing
        // when binding is null.
        binding?.closeOfferButton?.setOnClickListener(PremiumActionListener(this, 1))
        binding?.skipButton?.setOnClickListener(PremiumActionListener(this, 2))
    }

    val billingListener = PremiumPurchaseListener(this, 10)

    /**
     * Created on first access, which is the first onResume or onPause.
     */
    private val backPressCallback: PremiumBackCallback by lazy(BackPressLambda(this, 5))

    override fun onDestroy() {
        super.onDestroy()
        // Creates the shared RemoteConfig instance with code 2 the first time it is needed, so
        // the ad-flag check below has an object to ask.
        if (RemoteConfig.ADS == null) {
            RemoteConfig.ADS = RemoteConfig(2)
        }
        val ads = RemoteConfig.ADS
        if (ads != null) {
            if (ads.isEnabled("App_open_resume")) {
                // blockedScreen goes back to false only when "App_open_resume" is enabled and the
                // user has no purchases; otherwise it stays true after this screen is destroyed.
                if (BillingManager.getInstance().hasPurchases() == false) {
                    MediaHelper.getInstance().blockedScreen = false
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        backPressCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Detach first so the callback is registered only once per resume.
        backPressCallback.remove()
        // Registered with the fragment as lifecycle owner, so the dispatcher only forwards back
        // presses while the fragment is started and drops the callback once it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressCallback)
    }

}
