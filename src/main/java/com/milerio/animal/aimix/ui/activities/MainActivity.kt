/*
 * Runs the app's main screen, whose layout holds one fragment container with a navigation host.
 * setupViews runs several startup jobs in a fixed order: it logs the screen and asks for
 * notification permission. It starts a forced in-app update flow when a config flag is set, then
 * starts the notification scheduler. It copies the schedule list from config into notification
 * preferences and queues an interstitial ad load. onDestroy works on the navigation controller
 * before the base teardown, then detaches the event observer.
 */
package com.milerio.animal.aimix.ui.activities

import androidx.viewbinding.ViewBinding
import analytics.EventLogger
import androidx.navigation.NavController
import androidx.viewbinding.ViewBindings
import app.handlers.UiEventHandler
import app.media.AnyListTypeToken
import app.model.ServerCheckListener
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import config.RemoteConfig
import databinding.MainActivityBinding
import scheduler.NotificationJson
import scheduler.NotificationScheduler
import scheduler.NotificationStorage
import update.AppUpdateDialog
import update.InAppUpdateManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.base.BaseActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.launch

class MainActivity : BaseActivity<MainActivityBinding>() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    var navController: NavController? = null

    /**
     * Throws a NullPointerException that names the resource when the inflated layout has no
     * R.id.main container, so a broken layout fails here rather than at the later fragment lookup.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558430, null, false)
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.main) == null) {
            val resourceName = view.resources.getResourceName(R.id.main)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return MainActivityBinding(view as FrameLayout)
    }

    override fun setupViews() {
        EventLogger.logScreen(this, "main_activity")

        // yêu cầu permission notification
        XXPermissions.with(this).permission("android.permission.POST_NOTIFICATIONS").request(null)
        // The cast requires the fragment under R.id.main to be a NavHostFragment; a missing
        // fragment or one of another type makes this line throw.
        navController =
            (supportFragmentManager.findFragmentById(R.id.main) as NavHostFragment).navController

        // An empty observer still makes the event LiveData active for this lifecycle; it is
        // removed again in onDestroy.
        viewModel.eventLiveData.observe(this) { UiEventHandler(this, 0).invoke(it) }

        val updateHelper = InAppUpdateManager.instance
        // RemoteConfig is created lazily both here and in loadSchedule, so whichever runs first
        // builds the shared instance.
        if (RemoteConfig.instance == null) {
            RemoteConfig.instance = RemoteConfig(2)
        }
        // The update listener and manager are created only when is_must_update is true; otherwise
        // the whole update flow is skipped.
        if (RemoteConfig.instance!!.getBoolean("is_must_update")) {
            updateHelper.updateListener = AppUpdateDialog(this)
            val appUpdateManager = AppUpdateManagerFactory.create(this)
            // The confirm callback reuses this same manager, so starting the update and observing
            // its install state act on one AppUpdateManager.
            updateHelper.updateListener?.onConfirm = { updateHelper.startUpdate(this, appUpdateManager) }
            val task = appUpdateManager.appUpdateInfo
            // Update info arrives asynchronously and handleUpdateInfo runs only on success;
            // failures of the task are not observed here.
            task.addOnSuccessListener { appUpdateInfo -> updateHelper.handleUpdateInfo(appUpdateInfo) }
            // Tied to lifecycleScope, so observing install state stops when the activity is
            // destroyed.
            lifecycleScope.launch { updateHelper.observeInstallState(this@MainActivity, appUpdateManager) }
        }
        NotificationScheduler.start()
        loadSchedule()
        initLoadInterstitialAds()
    }

    /**
     * Builds a load request for the interstitial unit whose id comes from a string resource,
     * attaches an AdLoadCallback that carries a second string resource, then registers the request
     * with the shared queue and submits it to an executor.
     */
    private fun initLoadInterstitialAds(){
        val interId = ContextCompat.getString(this, 2132017467)
        val analyticsActionName = ContextCompat.getString(this, 2132017425)
        // Register the request and hand it to the matching executor
        AndroidNetworking.get(interId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(ServerCheckListener(this, analyticsActionName))
    }

    /**
     * Stores the schedules list from the notification_json config string under
     * key_schedule_notification, re-serialized with the list type from AnyListTypeToken. Gson
     * returns null for null or empty input, so an empty list is stored in that case; malformed
     * JSON throws from fromJson. Nothing is written while NotificationStorage.preferences is null.
     */
    private fun loadSchedule(){
        if (RemoteConfig.instance == null) {
            RemoteConfig.instance = RemoteConfig(2)
        }
        val mNotificationJson = RemoteConfig.instance?.getString("notification_json")
        val mScheduleFromJson =
            Gson().fromJson<NotificationJson>(mNotificationJson, NotificationJson::class.java)?.schedules ?: emptyList()
        val scheduleType = AnyListTypeToken()
        val preferences = NotificationStorage.preferences
        if (preferences != null) {
            val editor = preferences.edit()
            editor.putString("key_schedule_notification", Gson().toJson(mScheduleFromJson, scheduleType.type))
            // apply updates memory at once and writes to disk asynchronously.
            editor.apply()
        }
    }

    /**
     * Any IllegalStateException from the controller call is swallowed, so super.onDestroy and the
     * observer removal always run.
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
        viewModel.eventLiveData.removeObservers(this)
    }
}
