/*
 * Runs one of twenty numbered jobs, or a default job for any other kind, on whatever thread
 * executes it: completing a future callback, stopping an activity by reflection, draining a serial
 * queue, applying a server configuration response and showing dialogs, delivering a network error,
 * scheduling work, running tasks on worker threads, relaying collected signals, running coroutine
 * tasks in batches, or detaching a first-draw listener. Each constructor fills kind, first and
 * second, and each branch of run casts the two slots to the types that branch expects. A caller
 * must pair a kind with matching payload types, or the cast throws ClassCastException. Kinds 4 and
 * 19 overwrite first with the task currently running, and toString reads kind and both slots to
 * describe the object.
 */
package app.task

import app.click.ClickAction

import app.concurrent.SerialExecutor

import app.sync.SerialWorkExecutor

import app.config.ConfigHolder

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.edit

import com.milerio.animal.aimix.ui.activities.MainActivity
import com.google.common.base.MoreObjects
import com.google.gson.Gson
import com.tellarex.ads.control.production.ServerResponse

import androidx.work.Logger

import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.logging.Level

import androidx.work.impl.constraints.listen

import org.json.JSONObject

import com.unity3d.scar.adapter.common.signals.SignalsResult
import androidx.work.impl.model.WorkSpec
import app.model.NewAppAction
import app.model.RemoveAppAction
import com.google.common.util.concurrent.Futures
import com.androidnetworking.common.ANResponse

import kotlinx.coroutines.handleCoroutineException
import app.coroutines.TaskDispatcher
import app.coroutines.ScopeTask

import app.io.FirstDrawFlag

import app.scheduling.TaskQueue

import app.render.DrawWatcher

import app.ads.AdRegistry
import androidx.viewbinding.ViewBindings
import kotlin.coroutines.EmptyCoroutineContext
import app.dialog.NewAppDialogClick
import app.dialog.UpdateAppDialogClick
import app.executor.WorkerThreadFactory
import androidx.core.content.res.ResourcesCompat
import app.foreground.RequestHolder
import androidx.core.util.Consumer
import app.handler.HandlerEvent
import androidx.work.impl.model.generationalId
import com.androidnetworking.common.ANRequest
import com.androidnetworking.error.ANError
import com.tellarex.ads.control.utils.Pref
import app.recreate.ActivityCallbacks
import app.recreate.RecreationHelper
import app.scheduler.WorkScheduler
import com.unity3d.scar.adapter.common.signals.ISignalCollectionListener
import app.model.ServerCheckListener
import app.typeface.TypefaceHolder
import util.ViewUtils
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.ListenableFuture
import app.update.UpdateAppHolder
import app.util.MainThreadChecker

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class DispatchRunnable : Runnable {
    /**
     * Chooses the branch in run and in toString. Values 0 to 19 each have their own branch, and
     * every other value reaches the default first-draw branch.
     */
    val kind: Int
    /**
     * Mutable because drainQueue and kind 19 store the task currently running here. For kind 4,
     * toString reports this task while it is non-null.
     */
    var first: Any?
    val second: Any?

    constructor(second: Any?, flag: Boolean, first: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Fixes kind to 4 with no running task, so toString reports the executor state until
     * drainQueue polls a task.
     */
    constructor(executor: SerialExecutor) {
        this.kind = 4
        this.first = null
        this.second = executor
    }

    /**
     * Takes the same three values as the first constructor, in the order kind, first, second.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Every branch except kind 19 returns after one job. Kind 19 loops until its queue is empty or
     * it hands the work back. Errors are caught only where a branch catches them itself.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Futures.getDone does not wait. It expects a finished future and throws if the
                // future is unfinished or was cancelled. The catch for Throwable below routes
                // those cases to onFailure.
                val callback = second as FutureCallback<Any?>
                val future = first as ListenableFuture<*>
                val value = try {
                    Futures.getDone(future)
                } catch (e: ExecutionException) {
                    // The ExecutionException is unwrapped, so the callback sees the exception the
                    // future actually failed with.
                    callback.onFailure(e.cause)
                    return
                } catch (e: Throwable) {
                    callback.onFailure(e)
                    return
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // propagates and is not reported through onFailure.
                callback.onSuccess(value)
                return
            }
            1 -> {
                (first as ActivityCallbacks).token = second
                return
            }
            2 -> {
                (first as Application).unregisterActivityLifecycleCallbacks(second as ActivityCallbacks?)
                return
            }
            3 -> {
                try {
                    // Prefers the stop method that takes a reason string when the reflective
                    // lookup found one. Otherwise it uses the two-argument form with the same
                    // token.
                    val stopWithReason = RecreationHelper.performStopWithReason
                    val token = second
                    val activityThread = first
                    if (stopWithReason != null) {
                        stopWithReason.invoke(activityThread, *arrayOf(token, false, "AppCompat recreation"))
                    } else {
                        RecreationHelper.performStop.invoke(activityThread, *arrayOf(token, false))
                    }
                } catch (e: RuntimeException) {
                    // RuntimeExceptions go to handleStopFailure, which rethrows only a narrow
                    // case. Any other Throwable, such as a checked exception from the reflective
                    // call, is logged and dropped.
                    handleStopFailure(e)
                } catch (e: Throwable) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e)
                }
                return
            }
            4 -> {
                try {
                    // drainQueue already catches RuntimeException from each task, so only an Error
                    // reaches the catch below.
                    drainQueue()
                    return
                } catch (e: Error) {
                    // Leave the executor idle before propagating the error
                    synchronized((second as SerialExecutor).queue) {
                        (second as SerialExecutor).state = 1
                    }
                    // The state is set back to 1 (IDLE) before rethrowing, so a later submission
                    // can start a new drain.
                    throw e
                }
            }
            5 -> {
                // When the holder has no callback, the retrieved typeface is dropped without
                // notice.
                val callback = (first as TypefaceHolder).callback as ResourcesCompat.FontCallback?
                callback?.onFontRetrieved(second as Typeface)
                return
            }
            6 -> {
                (first as Consumer<Any?>).accept(second)
                return
            }
            7 -> {
                (second as AdRegistry).tracker.register(first as Activity)
                return
            }
            8 -> {
                val response = first as ANResponse<*>
                val request = second as ANRequest<*>
                // Without a listener, the whole configuration step is skipped and only
                // request.finish runs.
                val listener = request.mJSONObjectRequestListener as ServerCheckListener?
                if (listener != null) {
                    val json = response.result as JSONObject?
                    if (json != null) {
                        // A new Gson instance parses the JSON text. The result is stored in
                        // ConfigHolder before the null check, so ConfigHolder can receive null.
                        val serverResponse = Gson().fromJson<ServerResponse>(json.toString(), ServerResponse::class.java)
                        ConfigHolder.serverResponse = serverResponse
                        if (serverResponse != null) {
                            val preferences = Pref.preferences()
                            var storedIdDeveloper: String?
                            if (preferences != null) {
                                // The stored developer id falls back to
                                // listener.defaultIdDeveloper, so the server value is written only
                                // when it differs from what is stored or from that default.
                                val defaultIdDeveloper = listener.defaultIdDeveloper as String?
                                storedIdDeveloper = preferences.getString("ID_DEVELOPER", defaultIdDeveloper) ?: defaultIdDeveloper
                            } else {
                                // With no preferences, the stored id counts as null, so any
                                // non-null server id is treated as changed. The write below still
                                // needs preferences.
                                storedIdDeveloper = null
                            }
                            val idDeveloper = serverResponse.idDeveloper
                            // Example: stored "a" and server "a" skips the write. Stored "a" and
                            // server "b" writes "b".
                            if (idDeveloper != null && idDeveloper != storedIdDeveloper) {
                                val preferences1 = Pref.preferences()
                                if (preferences1 != null) {
                                    preferences1.edit { putString("ID_DEVELOPER", idDeveloper) }
                                }
                            }
                            // The server value is stored whether it is true or false. Only an
                            // absent value leaves the stored flag as it was.
                            val oldUser = serverResponse.oldUser
                            if (oldUser != null) {
                                val oldUserValue: Boolean = oldUser
                                val preferences1 = Pref.preferences()
                                if (preferences1 != null) {
                                    preferences1.edit { putBoolean("OLD_USER", oldUserValue) }
                                }
                            }
                            val intervalShowAds = serverResponse.intervalShowAds
                            if (intervalShowAds != null) {
                                // The server value is converted to Int before storing. The two ad
                                // fields below follow the same pattern.
                                val interval = intervalShowAds.toInt()
                                val preferences1 = Pref.preferences()
                                if (preferences1 != null) {
                                    preferences1.edit { putInt("INTERVAL_SHOW_ADS", interval) }
                                }
                            }
                            val typeShowAds = serverResponse.typeShowAds
                            if (typeShowAds != null) {
                                val type = typeShowAds.toInt()
                                val preferences1 = Pref.preferences()
                                if (preferences1 != null) {
                                    preferences1.edit { putInt("TYPE_SHOW_ADS", type) }
                                }
                            }
                            val countClickFirstShow = serverResponse.countClickFirstShow
                            if (countClickFirstShow != null) {
                                val count = countClickFirstShow.toInt()
                                val preferences1 = Pref.preferences()
                                if (preferences1 != null) {
                                    preferences1.edit { putInt("VALUE_CLICK_FIRST_SHOW", count) }
                                }
                            }
                            // These reads run after the writes above, so the OLD_USER value from
                            // this response, when present, is the one that gates the new-app
                            // dialog.
                            val preferences1 = Pref.preferences()
                            var storedLinkNewApp: String?
                            if (preferences1 != null) {
                                // A missing key reads as "", so any non-empty server link counts
                                // as new.
                                storedLinkNewApp = preferences1.getString("LINK_NEW_APP", "") ?: ""
                            } else {
                                storedLinkNewApp = null
                            }
                            val preferences2 = Pref.preferences()
                            var storedOldUser: Boolean?
                            if (preferences2 != null) {
                                storedOldUser = preferences2.getBoolean("OLD_USER", false)
                            } else {
                                storedOldUser = null
                            }
                            val linkNewApp = serverResponse.linkNewApp
                            // The listener's activity must be a MainActivity. Otherwise this cast
                            // throws.
                            val mainActivity = listener.activity as MainActivity
                            // The labelled run lets the dialog code leave early while still
                            // reaching the update and remove checks. Example: stored link "",
                            // server link "x" and stored OLD_USER true shows the dialog.
                            run newAppDialog@{
                                if (linkNewApp != null && linkNewApp != storedLinkNewApp && storedOldUser == true) {
                                    val titleNewApp = serverResponse.titleNewApp
                                    val messageNewApp = serverResponse.messageNewApp
                                    val linkImageNewApp = serverResponse.linkImageNewApp
                                    val newAppAction = NewAppAction(2, mainActivity, linkNewApp)
                                    // All dialog work here happens only when
                                    // ViewUtils.canShowDialog allows it for this activity.
                                    if (ViewUtils.canShowDialog(mainActivity)) {
                                        val layoutInflater = LayoutInflater.from(mainActivity)
                                        // Each required child lookup falls back to missingView,
                                        // which throws NullPointerException naming the resource. A
                                        // layout without one of these views fails here.
                                        val inflate = layoutInflater.inflate(2131558506, null, false)
                                        ViewBindings.findChildViewById<TextView>(inflate, 2131361909) ?: missingView(inflate, 2131361909)
                                        val cancel = ViewBindings.findChildViewById<TextView>(inflate, 2131362035) ?: missingView(inflate, 2131362035)
                                        val ok = ViewBindings.findChildViewById<TextView>(inflate, 2131362040) ?: missingView(inflate, 2131362040)
                                        val logo = ViewBindings.findChildViewById<ImageView>(inflate, 2131362345) ?: missingView(inflate, 2131362345)
                                        val title = ViewBindings.findChildViewById<TextView>(inflate, 2131362982) ?: missingView(inflate, 2131362982)
                                        val header = ViewBindings.findChildViewById<TextView>(inflate, 2131362985) ?: missingView(inflate, 2131362985)
                                        // The inflated root must be a RelativeLayout, or this cast
                                        // throws.
                                        val root = inflate as RelativeLayout
                                        val dialog = AlertDialog.Builder(mainActivity).setView(root).show()
                                        // This dialog can be dismissed by the user. The update and
                                        // remove dialogs below are set non-cancelable.
                                        dialog.setCancelable(true)
                                        val window = dialog.window
                                        // A ColorDrawable with colour 0 is fully transparent, so
                                        // only the inflated layout's own drawing shows.
                                        window?.setBackgroundDrawable(ColorDrawable(0))
                                        if (titleNewApp != null) {
                                            header.text = titleNewApp
                                        }
                                        if (messageNewApp != null) {
                                            title.text = messageNewApp
                                        }
                                        if (linkImageNewApp != null) {
                                            ViewUtils.loadImage(logo, mainActivity, linkImageNewApp);
                                        }
                                        // Both buttons share one dialog and one action. The third
                                        // argument, 0 or 1, tells the two listeners apart.
                                        val okListener = NewAppDialogClick(dialog, newAppAction, 0)
                                        ok.setOnClickListener(okListener)
                                        val cancelListener = NewAppDialogClick(dialog, newAppAction, 1)
                                        cancel.setOnClickListener(cancelListener)
                                        // This returns only from the run block, so the update and
                                        // remove dialogs can still appear on top of this one.
                                        return@newAppDialog
                                    }
                                }
                            }
                            val versionNameNew = serverResponse.versionNameNew
                            run updateDialog@{
                                // Only inequality with the fixed version string is tested, not
                                // ordering. Example: "1.0.30" also passes, while "1.0.31" does
                                // not.
                                if (versionNameNew != null && versionNameNew != "1.0.31") {
                                    val linkUpdateApp = serverResponse.linkUpdateApp
                                    // A new version name without a link shows nothing.
                                    if (linkUpdateApp != null) {
                                        val titleUpdateApp = serverResponse.titleUpdateApp
                                        val messageUpdateApp = serverResponse.messageUpdateApp
                                        val linkImageUpdateApp = serverResponse.linkImageUpdateApp
                                        // The update holder receives the activity and the link,
                                        // which both buttons' listeners share.
                                        val updateAction = UpdateAppHolder(3, mainActivity, linkUpdateApp)
                                        if (ViewUtils.canShowDialog(mainActivity)) {
                                            val layoutInflater = LayoutInflater.from(mainActivity)
                                            val inflate = layoutInflater.inflate(2131558512, null, false)
                                            val cancel = ViewBindings.findChildViewById<TextView>(inflate, 2131362036) ?: missingView(inflate, 2131362036)
                                            val ok = ViewBindings.findChildViewById<TextView>(inflate, 2131362041) ?: missingView(inflate, 2131362041)
                                            val logo = ViewBindings.findChildViewById<ImageView>(inflate, 2131362349) ?: missingView(inflate, 2131362349)
                                            val title = ViewBindings.findChildViewById<TextView>(inflate, 2131362984) ?: missingView(inflate, 2131362984)
                                            val header = ViewBindings.findChildViewById<TextView>(inflate, 2131362987) ?: missingView(inflate, 2131362987)
                                            val root = inflate as RelativeLayout
                                            val dialog = AlertDialog.Builder(mainActivity).setView(root).show()
                                            // This dialog is non-cancelable, so the user can leave
                                            // it only through its buttons.
                                            dialog.setCancelable(false)
                                            val window = dialog.window
                                            window?.setBackgroundDrawable(ColorDrawable(0))
                                            if (titleUpdateApp != null) {
                                                header.text = titleUpdateApp
                                            }
                                            if (messageUpdateApp != null) {
                                                title.text = messageUpdateApp
                                            }
                                            if (linkImageUpdateApp != null) {
                                                ViewUtils.loadImage(logo, mainActivity, linkImageUpdateApp);
                                            }
                                            val okListener = UpdateAppDialogClick(dialog, updateAction, 0)
                                            ok.setOnClickListener(okListener)
                                            val cancelListener = UpdateAppDialogClick(dialog, updateAction, 1)
                                            cancel.setOnClickListener(cancelListener)
                                            return@updateDialog
                                        }
                                    }
                                }
                            }
                            // A null flag counts as false, so the dialog appears only when the
                            // server sends true.
                            val showDialogRemoveApp = serverResponse.showDialogRemoveApp
                            if (showDialogRemoveApp != null && showDialogRemoveApp) {
                                val messageRemoveApp = serverResponse.messageRemoveApp
                                val linkImageAppReplace = serverResponse.linkImageAppReplace
                                val titleRemoveApp = serverResponse.titleRemoveApp
                                // The action receives the whole server response, not only the
                                // fields read here.
                                val removeAction = RemoveAppAction(3, serverResponse, mainActivity)
                                if (ViewUtils.canShowDialog(mainActivity)) {
                                    val layoutInflater = LayoutInflater.from(mainActivity)
                                    val inflate = layoutInflater.inflate(2131558508, null, false)
                                    val close = ViewBindings.findChildViewById<TextView>(inflate, 2131362049) ?: missingView(inflate, 2131362049)
                                    val logo = ViewBindings.findChildViewById<ImageView>(inflate, 2131362335) ?: missingView(inflate, 2131362335)
                                    val body = ViewBindings.findChildViewById<TextView>(inflate, 2131362983) ?: missingView(inflate, 2131362983)
                                    val title = ViewBindings.findChildViewById<TextView>(inflate, 2131362986) ?: missingView(inflate, 2131362986)
                                    val root = inflate as RelativeLayout
                                    // Unlike the other two dialogs, this one is typed as Dialog
                                    // and has a single close button.
                                    val dialog: Dialog = AlertDialog.Builder(mainActivity).setView(root).show()
                                    if (messageRemoveApp != null) {
                                        body.text = messageRemoveApp
                                    }
                                    if (linkImageAppReplace != null) {
                                        ViewUtils.loadImage(logo, mainActivity, linkImageAppReplace);
                                    }
                                    if (titleRemoveApp != null) {
                                        title.text = titleRemoveApp
                                    }
                                    dialog.setCancelable(false)
                                    val window = dialog.window
                                    window?.setBackgroundDrawable(ColorDrawable(0))
                                    // The close button's listener is a ClickAction that wraps
                                    // removeAction with the value 15.
                                    val closeListener = ClickAction(removeAction, 15)
                                    close.setOnClickListener(closeListener)
                                }
                            }
                        }
                    }
                }
                // Reached whether or not a listener, JSON or parsed response was present.
                request.finish()
                // Requests reaching this branch are finished before returning.
                return
            }
            // The priority is lowered on the thread that executes this runnable and stays lowered
            // after the task returns.
            9 -> {
                try {
                    // A failure to set the background priority is ignored so the task still runs.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                } catch (e: Throwable) {
                }
                (first as Runnable).run()
                return
            }
            10 -> {
                // The payloads are paired the other way round from kind 8: the request is in first
                // and the error in second.
                val error = second as ANError
                val request = first as ANRequest<*>
                // Delivery happens at most once per request, under the request's lock. If deliver
                // throws, delivered stays false and a later run may try again. finish runs either
                // way.
                synchronized(request) {
                    try {
                        if (!request.isDelivered) {
                            request.deliverError(error)
                        }
                        request.isDelivered = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // finish runs after the lock is released, on every path through the block above.
                request.finish()
                return
            }
            11 -> {
                // The id is logged before the delegate call, so the log entry appears even if
                // scheduling then throws.
                Logger.get().debug(WorkScheduler.TAG, "Scheduling work " + (first as WorkSpec).id);
                (second as WorkScheduler).delegate.schedule(first as WorkSpec);
                return
            }
            12 -> {
                // Looks up the running spec by its id string. Nothing is tracked when the work is
                // not running or has no constraints.
                val processor = (second as RequestHolder).owner.processor
                val spec = processor.getRunningWorkSpec(first as String)
                if (spec != null && spec.hasConstraints()) {
                    val lock = (second as RequestHolder).lock
                    // The spec and its listening job are stored under one lock, both keyed by
                    // generationalId, so the two maps stay in step for each generation.
                    synchronized(lock) {
                        (second as RequestHolder).specs.put(spec.generationalId(), spec)
                        val holder = second as RequestHolder
                        val job =
                            holder.tracker.listen(spec, holder.taskExecutor.taskCoroutineDispatcher, holder)
                        (second as RequestHolder).jobs.put(spec.generationalId(), job)
                    }
                }
                return
            }
            13 -> {
                val factory = second as WorkerThreadFactory
                // The policy applies to the current thread and persists for later tasks on it.
                // With penaltyDeath, network access there ends the process.
                if (factory.preventNetwork) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build())
                }
                // Catching Throwable here also covers Errors, so a failing task never ends the
                // worker thread.
                try {
                    (first as Runnable).run()
                } catch (e: Throwable) {
                    // The throwable is swallowed so the worker thread keeps running.
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", e)
                    }
                }
                return
            }
            14 -> {
                val result = second as SignalsResult
                val callback = first as ISignalCollectionListener
                val signals = result.signalsMap as HashMap<*, *>
                // A non-empty map becomes the success payload as JSON text. For an empty map the
                // error message decides the outcome: null reports success with "", and non-null
                // reports failure. Example: an empty map with error "x" calls
                // onSignalsCollectionFailed("x").
                if (signals.size > 0) {
                    callback.onSignalsCollected(JSONObject(signals).toString())
                } else {
                    val error = result.errorMessage
                    if (error == null) {
                        callback.onSignalsCollected("")
                    } else {
                        callback.onSignalsCollectionFailed(error)
                    }
                }
                return
            }
            15 -> {
                runThenRelease()
                return
            }
            16 -> {
                (second as TaskDispatcher).dispatch(first as ScopeTask?)
                return
            }
            17 -> {
                (first as TaskDispatcher).dispatch(second as HandlerEvent?)
                return
            }
            18 -> {
                // Escape the link so it cannot break out of the quoted script argument
                val link = (first as Uri).toString().replace("\\", "\\\\").replace("'", "\\'")
                // Backslashes are escaped before quotes, so the backslashes added for quotes are
                // not doubled. Example: a\b'c becomes a\\b\'c inside the quotes.
                val script = "javascript:adjust_deeplink('" + link + "');"
                (second as WebView).loadUrl(script)
                return
            }
            19 -> {
                // i counts the tasks run in this pass. Each task's Throwable goes to the coroutine
                // exception handler, so the loop keeps going after a failure.
                var i = 0
                while (true) {
                    try {
                        (first as Runnable).run()
                    } catch (e: Throwable) {
                        handleCoroutineException(EmptyCoroutineContext, e)
                    }
                    val queue = second as TaskQueue
                    // The next task is stored in first, so a re-dispatched copy of this runnable
                    // resumes with it.
                    val runnable = queue.nextTask() ?: return
                    first = runnable
                    // Example: after the sixteenth task, ++i yields 16 and the dispatcher is
                    // asked. If it declines, i stays at 16 or above, so the dispatcher is asked
                    // again after every later task.
                    if (++i < 16) {
                        continue
                    }
                    // After 16 tasks in a row, hand the worker back if the dispatcher asks for it
                    val dispatcher = queue.dispatcher
                    if (dispatcher.needsDispatch(queue)) {
                        // This same runnable is re-posted with first already holding the next
                        // task, so that task is run next and not lost.
                        dispatcher.dispatch(queue, this)
                        return
                    }
                }
            }
            else -> {
                // The default branch handles any kind outside 0 to 19. first is the draw listener
                // itself, and second holds the view and the shared state.
                val drawFlag = FirstDrawFlag.getInstance()
                MainThreadChecker.check()
                // The shared flag is set before the watcher is marked finished and detached.
                drawFlag.active.set(true)
                (second as DrawWatcher).state.finished = true
                val view = (second as DrawWatcher).view
                val watcher = first as DrawWatcher
                view.viewTreeObserver.removeOnDrawListener(watcher)
                (second as DrawWatcher).state.listeners.clear()
                return
            }
        }
    }

    // Runs queued tasks until the queue is empty, then restores any interrupt seen between tasks
    fun drainQueue() {
        // Ensures runCount and the RUNNING state are set only once per drain, not once per task.
        var alreadyMarkedRunning = false
        var interruptedBetweenTasks = false
        try {
            while (true) {
                synchronized((second as SerialExecutor).queue) {
                    if (!alreadyMarkedRunning) {
                        // A state of 4 (RUNNING) means another drain already owns the queue, so
                        // this one exits without running anything.
                        if ((second as SerialExecutor).state == 4) {
                            return
                        }
                        (second as SerialExecutor).runCount += 1
                        (second as SerialExecutor).state = 4
                        alreadyMarkedRunning = true
                    }

                    // The poll and the switch back to IDLE happen under the queue lock, so a task
                    // offered concurrently is seen either here or by a fresh drain.
                    first = (second as SerialExecutor).queue.poll() as Runnable?
                    if (first == null) {
                        (second as SerialExecutor).state = 1
                        return
                    }
                }

                // Thread.interrupted clears the flag, so an interrupt left by one task does not
                // leak into the next. The flag is recorded and restored in the finally block
                // below.
                interruptedBetweenTasks = interruptedBetweenTasks or Thread.interrupted()
                try {
                    (first as Runnable).run()
                } catch (runtimeException: RuntimeException) {
                    // Only RuntimeException is logged and skipped. An Error escapes to the kind 4
                    // branch of run, which resets the state.
                    SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable "
                                + first, runtimeException)
                } finally {
                    // Clearing first lets toString report the executor state again between tasks.
                    first = null
                }
            }
        } finally {
            if (interruptedBetweenTasks) {
                Thread.currentThread().interrupt()
            }
        }
    }

    override fun toString(): String {
        var s: String
        when (kind) {
            0 -> {
                // For kind 0, only the callback held in second is shown.
                s = MoreObjects.toStringHelper(DispatchRunnable::class.java.simpleName).addValue(second).toString()
            }
            4 -> {
                val running = first as Runnable?
                if (running != null) {
                    s = "SequentialExecutorWorker{running=" + running + "}"
                } else {
                    val builder = StringBuilder("SequentialExecutorWorker{state=")
                    // Maps the state codes 1 to 4 to names, and any other code shows as "null".
                    // Example: state 3 gives SequentialExecutorWorker{state=QUEUED}.
                    when ((second as SerialExecutor).state) {
                        1 -> s = "IDLE"
                        2 -> s = "QUEUING"
                        3 -> s = "QUEUED"
                        4 -> s = "RUNNING"
                        else -> s = "null"
                    }
                    s = builder.append(s).append("}").toString()
                }
            }
            else -> {
                s = super.toString()
            }
        }
        return s
    }

    /**
     * Rethrows only an exception whose class is exactly RuntimeException and whose message starts
     * with "Unable to stop". Subclasses and other messages are dropped. Example: an
     * IllegalStateException with that message is dropped.
     */
    private fun handleStopFailure(e: RuntimeException) {
        if (e.javaClass === RuntimeException::class.java) {
            val error = e.message
            if (error != null
                && error.startsWith("Unable to stop")) {
                throw e
            }
        }
    }

    // Fails the same way a generated view binding does when a required view is absent
    private fun missingView(view: View, id: Int): Nothing {
        // Resources.getResourceName throws Resources.NotFoundException for an id it does not know,
        // and that exception replaces this one.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Runs the task in second, then releases the executor in first while holding its lock. The
     * release happens in finally, so it runs even when the task throws, and the task's exception
     * still propagates.
     */
    private fun runThenRelease() {
        try {
            (second as Runnable).run()
        } finally {
            val executor = first as SerialWorkExecutor
            synchronized(executor.lock) {
                executor.release()
            }
        }
    }
}
