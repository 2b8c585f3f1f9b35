/*
 * Shows an app-open ad when the whole process returns to the foreground, using activity lifecycle
 * callbacks to track the started activity and the process lifecycle to detect the return. register
 * must run first, because it stores the ad unit id and application that loadAd needs and installs
 * both observers. loadAd keeps one ad at a time and skips a request while the cached ad is under
 * four hours old. ResumeAdDispatcher kind 0 fills loadedAd and loadTimeMillis, and
 * ResumeAdCallback clears showing and loadedAd and reloads after a close.
 */
package ads.resume

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.mediation.AdHelper
import app.ads.result.AdLoadResult
import app.di.ConfigLambda
import app.dialog.LoadingDialog
import app.media.utils.MediaHelper
import app.tasks.DeferredTask

class ResumeAdManager : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * onStart reads this whenever an activity is tracked, so it must be assigned before then or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var excludedClasses: List<Class<*>>
    var activity: Activity? = null
    var application: Application? = null
    var showing = false
    var suppressed = false
    var resumeDisabled = false
    var reloadPending = false
    var adUnitId: String? = null
    var loadCallback: ResumeAdDispatcher? = null
    var loadedAd: AdLoadResult? = null
    var loadTimeMillis: Long = 0

    fun register(adUnitId: String, app: Application) {
        application = app
        this.adUnitId = adUnitId
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        MediaHelper.getInstance()
    }

    fun loadAd() {
        val ad = loadedAd
        // a loaded ad stays valid for four hours
        if (ad != null) {
            // The window is 4 × 3,600,000 = 14,400,000 ms: an ad loaded 3 h 59 min ago skips the
            // request, while one loaded exactly 4 h ago triggers a new one.
            if ((System.currentTimeMillis() - loadTimeMillis) < 4L * 3_600_000L) {
                return
            }
        }

        loadCallback = ResumeAdDispatcher(this, 0)

        val helper = AdHelper(6)
        helper.loadAppOpenAd(
            loadCallback,
            application,
            adUnitId!!
        )
    }

    /**
     * If no activity is tracked, onDone runs at once; either way a load is requested afterwards,
     * and it returns early while the cached ad is still fresh.
     */
    fun showAd(onDone: () -> Unit) {
        Log.d("AOM", "heheheh")

        val current = activity

        if (current != null) {
            AdHelper(null, 6).showAppOpenAd(
                current,
                loadedAd,
                ResumeAdCallback(0, this, onDone)
            )
        } else {
            onDone.invoke()
        }
        loadAd()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        Log.d("AOM", "onActivityDestroyed")
        // Any destroyed activity clears the reference, even one that is not the activity currently
        // tracked.
        this.activity = null
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        Log.d("AOM", "onActivityStarted")
        this.activity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onStart(owner: LifecycleOwner) {
        val current = activity

        if (current != null && excludedClasses.contains(current.javaClass)) {
            Log.d("AOM", "ResumeAd disabled for this class.")
            return
        } else {
            Log.d("AOM",  resumeDisabled.toString())
        }

        val state = loadedAd
        val fresh = (state != null) && (System.currentTimeMillis() - loadTimeMillis) < 4 * 3_600_000L

        // A show already in progress, any blocking flag, or a missing or stale ad triggers a
        // reload instead. reloadPending works as a one-shot skip and is cleared here.
        if (showing || suppressed || reloadPending || !fresh || state == null || resumeDisabled) {
            Log.d("AOM", "ResumeAd not available for show. Re-Loading..")
            reloadPending = false
            loadAd()
            return
        }

        if (current != null) {
            val dialog = LoadingDialog(current)
            dialog.show()
            // The DeferredTask receives the activity, this manager and the dialog, and runs 300 ms
            // later on the main thread.
            Handler(Looper.getMainLooper()).postDelayed(DeferredTask(1, current, this, dialog), 300)
        }
    }

    // the same flags under the names other screens use
    var skipNextShow: Boolean
        get() = reloadPending
        set(value) { reloadPending = value }
    var blockedScreen: Boolean
        get() = suppressed
        set(value) { suppressed = value }
    var isBlocked: Boolean
        get() = resumeDisabled
        set(value) { resumeDisabled = value }
    var isShowingFullScreenAd: Boolean
        get() = showing
        set(value) { showing = value }

    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        handler.post(task)
    }

    companion object {
        /**
         * The singleton is created lazily by ConfigLambda(1); getInstance casts the value, so it
         * throws if that lambda yields another type.
         */
        val lazyHolder = lazy(
            ConfigLambda(1),
        )

        @JvmStatic
        fun getInstance(): ResumeAdManager = lazyHolder.value as ResumeAdManager

        val instance: ResumeAdManager
            @JvmName("instance") get() = getInstance()
    }
}
