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
import C1.M_2
import R3.ScreenTracker
import R8.AppUpdateHelper
import R8.AppUpdateListener
import T8.NotificationJson
import T8.NotificationScheduler
import T8.NotificationStorage
import T8.ScheduleTypeToken
import X3.ViewFinder
import Y2.MainActivityBinding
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
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import p2.AdLoadCallback
import p2.AppConfig

class MainActivity : BaseActivity<MainActivityBinding>() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    var navController: M_2? = null

    /**
     * Throws a NullPointerException that names the resource when the inflated layout has no
     * R.id.main container, so a broken layout fails here rather than at the later fragment lookup.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558430, null, false)
        if (ViewFinder.findChildViewById<FragmentContainerView>(R.id.main, view) == null) {
            val resourceName = view.resources.getResourceName(R.id.main)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return MainActivityBinding(view as FrameLayout, 6)
    }

    override fun setupViews() {
        ScreenTracker.logScreen(this, "main_activity")

        // yêu cầu permission notification
        XXPermissions.with(this).permission("android.permission.POST_NOTIFICATIONS").request(null)
        // The cast requires the fragment under R.id.main to be a NavHostFragment; a missing
        // fragment or one of another type makes this line throw.
        navController =
            (supportFragmentManager.findFragmentById(R.id.main) as NavHostFragment).b()

        // An empty observer still makes the event LiveData active for this lifecycle; it is
        // removed again in onDestroy.
        viewModel.eventLiveData.observe(this) { }

        val updateHelper = AppUpdateHelper.instance
        // AppConfig is created lazily both here and in loadSchedule, so whichever runs first
        // builds the shared instance.
        if (AppConfig.instance == null) {
            AppConfig.instance = AppConfig(2)
        }
        // The update listener and manager are created only when is_must_update is true; otherwise
        // the whole update flow is skipped.
        if (AppConfig.instance!!.getBoolean("is_must_update")) {
            updateHelper.updateListener = AppUpdateListener(this)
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
        val headers = HashMap<String, String>()
        val queryParams = HashMap<String, String>()
        val pathParams = HashMap<String, String>()
        val priority = Ka.h_2.n
        val request = d3.a_2()
        request.c = HashMap()
        request.d = HashMap()
        request.e = HashMap()
        request.j = 2
        request.a_5 = interId
        request.c = headers
        request.d = queryParams
        request.e = pathParams
        request.i = priority
        request.k_2 = 2
        request.h = AdLoadCallback(3, this, analyticsActionName)

        // Register the request and hand it to the matching executor
        val requestQueue = g3.a_2.E()
        // The two steps are wrapped separately, so a failure to record the request in the queue's
        // set still lets it be numbered and submitted; errors are printed, never rethrown.
        try {
            (requestQueue.c as MutableSet<Any?>).add(request)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // The queue's shared counter gives each request an increasing sequence number before
            // submission.
            request.b = (requestQueue.d as AtomicInteger).incrementAndGet()
            // j is set to 2 above, so the else branch is the one taken here.
            if (request.j == 4) {
                (e3.b_2.o().c as e3.c_2).b.submit(g3.c_2(request))
            } else {
                (e3.b_2.o().c as e3.c_2).a.submit(g3.c_2(request))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the schedules list from the notification_json config string under
     * key_schedule_notification, re-serialized with the list type from ScheduleTypeToken. Gson
     * returns null for null or empty input, so an empty list is stored in that case; malformed
     * JSON throws from fromJson. Nothing is written while NotificationStorage.preferences is null.
     */
    private fun loadSchedule(){
        if (AppConfig.instance == null) {
            AppConfig.instance = AppConfig(2)
        }
        val mNotificationJson = AppConfig.instance?.getString("notification_json")
        val mScheduleFromJson =
            Gson().fromJson<NotificationJson>(mNotificationJson, NotificationJson::class.java)?.schedules ?: emptyList()
        val scheduleType = ScheduleTypeToken()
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
                controller.o(controller.h().n, true)
            } catch (e: IllegalStateException) {
            }
        }
        super.onDestroy()
        viewModel.eventLiveData.removeObservers(this)
    }
}
