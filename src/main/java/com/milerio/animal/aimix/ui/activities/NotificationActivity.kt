/*
 * Runs the notification screen, whose layout holds a single fragment container. createBinding
 * checks that the container exists, setupViews takes the navigation controller from its
 * NavHostFragment and preloads an interstitial, and onDestroy calls the controller before the base
 * teardown. It follows the main activity's binding and teardown pattern but runs none of its other
 * startup jobs.
 */
package com.milerio.animal.aimix.ui.activities

import androidx.viewbinding.ViewBinding
import androidx.navigation.NavController
import databinding.NotificationBinding
import androidx.viewbinding.ViewBindings
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.base.BaseActivity
import app.ads.callback.AdSlotRegistry
import remoteconfig.AdUnitProvider
import app.collection.CollectionViewModel
import com.tellarex.ads.control.adstorage.AdsStorage

class NotificationActivity : BaseActivity<NotificationBinding>() {

    var navController: NavController? = null

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558432, null, false)
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_notification) == null) {
            val resourceName = view.resources.getResourceName(R.id.fragment_notification)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return NotificationBinding(view as FrameLayout)
    }

    /** The activity's CollectionViewModel, which BaseNotificationFragment loads the lists with. */
    fun collectionViewModel(): CollectionViewModel = viewModel

    override fun setupViews() {
        navController =
            (supportFragmentManager.findFragmentById(R.id.fragment_notification) as NavHostFragment).navController
        loadNotificationInterstitialAds()
    }

    /**
     * An IllegalStateException from the controller is ignored so super.onDestroy always runs.
     */
    override fun onDestroy() {
        val controller = navController
        if (controller != null) {
            try {
                controller.popBackStack(controller.graph.startDestination, true)
            } catch (e: IllegalStateException) {
            }
        }
        super.onDestroy()
    }

    /**
     * Preloads under the slot key type_inter_evolution with the shared ad-unit list, passing the
     * per-session limit and minimum load interval read from AdSlotRegistry at call time.
     */
    private fun loadNotificationInterstitialAds(){
        AdsStorage.getInstance().preloadInter(
            this,
            "type_inter_evolution",
            AdUnitProvider.adUnits,
            AdSlotRegistry.interEvolutionWaterfall(),
            AdSlotRegistry.interEvolutionType()
        )
    }
}
