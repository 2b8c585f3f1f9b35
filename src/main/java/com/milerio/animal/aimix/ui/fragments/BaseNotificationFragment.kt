/*
 * Handles a launch from a notification by reading a JSON-encoded Collection from the hosting
 * NotificationActivity's intent and navigating straight to the evolution destination with it. On
 * the first such launch it also asks the activity's view model to load three collection lists. A
 * missing or unparsable payload sends the user to MainActivity and finishes the notification
 * activity. With no host activity it launches the launcher activity instead. An observer
 * registered on the current back stack entry in setupViews is removed in onDestroy, so the two
 * calls must stay paired.
 */
package com.milerio.animal.aimix.ui.fragments

import app.callbacks.CallbackDispatcher
import observers.ObserverAdapter
import app.ui.ToEvolutionFromNotificationAction
import androidx.navigation.fragment.findNavController
import helpers.navigateSafe
import util.ViewUtils
import base.BaseFragment
import androidx.viewbinding.ViewBinding
import databinding.FragmentNotificationBinding
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.milerio.animal.aimix.App
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.activities.NotificationActivity
import com.google.gson.Gson

class BaseNotificationFragment : BaseFragment<FragmentNotificationBinding>() {
    override fun setupViews() {
        val activity = activity
        if (activity != null) {
            // The host must be a NotificationActivity; this cast sits outside the try, so a
            // different host throws here rather than falling back.
            val intent = (activity as NotificationActivity).intent
            // The payload is a Bundle extra holding a string, both keyed "data_notification"; a
            // null at any step goes to the else branch.
            val dataString = intent?.getBundleExtra("data_notification")?.getString("data_notification")
            if (dataString != null) {
                try {
                    // Malformed JSON makes Gson throw, and the catch below turns that into the
                    // MainActivity fallback.
                    val collection = Gson().fromJson(dataString, Collection::class.java)
                    val currentBackStackEntry = findNavController().currentBackStackEntry
                    if (currentBackStackEntry != null) {
                        val savedStateHandle = currentBackStackEntry.savedStateHandle
                        if (savedStateHandle != null) {
                            // Registered with this fragment as lifecycle owner and the host
                            // activity handed to the dispatcher; onDestroy removes it by the same
                            // owner.
                            savedStateHandle.getLiveData<Boolean>("result_back_to_home").observe(this, ObserverAdapter(4, CallbackDispatcher(2, this, activity)))
                        }
                    }
                    val navController = findNavController()
                    navController.navigateSafe(ToEvolutionFromNotificationAction(collection))
                    val notificationActivity = activity as NotificationActivity
                    val notificationVM = notificationActivity.collectionViewModel()
                    // The flag is set before the loads start, so a second setupViews on the same
                    // view model does not request the three lists again.
                    if (!notificationVM.isLoading) {
                        notificationVM.isLoading = true
                        notificationVM.loadData("ALL")
                        notificationVM.loadData("favorite_data")
                        notificationVM.loadData("recent_data")
                    }
                } catch (e: Exception) {
                    openMainActivity(activity as AppCompatActivity)
                }
            } else {
                openMainActivity(activity as AppCompatActivity)
            }
        } else {
            // Builds an explicit MAIN/LAUNCHER intent. The component is set only when the app
            // context and its package name are both present; otherwise the intent stays implicit.
            val intent = Intent(Intent.ACTION_MAIN).apply {
                putExtra("from", "From NotificationActivity")
                addCategory(Intent.CATEGORY_LAUNCHER)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val context: Context? = App.appContext
                if (context != null) {
                    val packageName = context.packageName
                    if (packageName != null) {
                        component = ComponentName(packageName, ViewUtils.launcherActivityName)
                    }
                }
            }
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration from setupViews; each ?. stops quietly when the entry or saved
        // state is absent.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("result_back_to_home")?.removeObservers(this)
    }

    override fun createBinding(): ViewBinding {
        // Inflated without a parent, so the root keeps no parent layout params.
        val view = layoutInflater.inflate(2131558527, null, false) ?: throw NullPointerException("rootView")
        // The layout root must be a FrameLayout for this cast.
        return FragmentNotificationBinding(view as FrameLayout)
    }

    companion object {
        @JvmStatic
        fun openMainActivity(activity: AppCompatActivity) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and drops the
            // activities above it. finish() then closes the caller so Back does not return to it.
            val intent = Intent(activity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
