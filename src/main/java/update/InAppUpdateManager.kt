/*
 * Forced in-app update over Play's app-update library. handleUpdateInfo stores the info and shows
 * updateDialog when an update of the configured type (remote Update_type: 0 flexible, 1 immediate)
 * is available; its confirm runs startUpdate; observeInstallState completes a downloaded flexible
 * update until its coroutine is cancelled.
 */
package update

import android.app.Activity
import app.di.ConfigLambda
import app.handlers.UiEventHandler
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import kotlinx.coroutines.suspendCancellableCoroutine

class InAppUpdateManager {
    var updateDialog: AppUpdateDialog? = null
    var updateListener: AppUpdateDialog?
        get() = updateDialog
        set(value) { updateDialog = value }
    var updateInfo: AppUpdateInfo? = null

    fun updateType(): Int = ConfigLambda(14).invoke() as Int

    fun handleUpdateInfo(info: AppUpdateInfo) {
        UiEventHandler(this, 9).invoke(info)
    }

    fun startUpdate(activity: Activity, manager: AppUpdateManager) {
        manager.startUpdateFlowForResult(updateInfo!!, activity, AppUpdateOptions.defaultOptions(updateType()), REQUEST_CODE)
    }

    suspend fun observeInstallState(activity: Activity, manager: AppUpdateManager) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val listener = InstallStateUpdatedListener { state ->
                if (state.installStatus() == InstallStatus.DOWNLOADED) manager.completeUpdate()
            }
            manager.registerListener(listener)
            continuation.invokeOnCancellation { manager.unregisterListener(listener) }
        }
    }

    companion object {
        const val REQUEST_CODE = 1001
        val instance: InAppUpdateManager by lazy { InAppUpdateManager() }
    }
}
