/*
 * Routes UI and startup events to their screens. Several kinds toggle or hide views: the loading
 * dialog, video preview, badge count, continue button and tutorial animation. Others log analytics
 * and navigate, such as character clicks and back from the evolution screen. Kind 9 stores an
 * in-app update result and shows the update dialog only for an available update of an allowed
 * type. The default kind handles Koin startup: it logs, builds a module by calling this class
 * again with kind 13 to declare the Android context, loads that module and only then reads
 * AppModules.coreModule.
 */
package app.handlers

import analytics.EventLogger
import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.ui.TabbedCollectionFragment
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.bind
import helpers.navigateSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.milerio.animal.aimix.App
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.customs.PreviewVideoView
import com.milerio.animal.aimix.ui.fragments.EvolutionFragment
import com.milerio.animal.aimix.ui.fragments.HomeFragment
import com.milerio.animal.aimix.ui.fragments.LanguageFragment
import com.ironsource.mg
import com.ironsource.sdk.controller.v
import com.mobilefuse.sdk.MobileFuseImpl
import com.mobilefuse.sdk.exception.Either
import com.tellarex.umaxfoa.activities.IntroActivity
import databinding.FragmentSlideVideoBinding
import app.di.AppModules
import languages.LanguageItem
import screens.OpenCharacterDirections
import screens.ProcessClickTask
import update.InAppUpdateManager
import widgets.ActionView
import widgets.CharacterGridView

/**
 * Dispatches one of several callbacks by kind, so a single class serves many listeners. Each
 * branch casts target and argument to its own types, so a mismatched pair throws ClassCastException.
 * Kinds 11 and 12 return the delegate's result; all others return Unit.
 */
class UiEventHandler(val target: Any, val kind: Int) : (Any?) -> Any {
    override fun invoke(argument: Any?): Any {
        when (kind) {
            0 -> {
                val loaded = argument as Boolean
                val thiz = target as MainActivity
                if (loaded) thiz.loadingDialog.dismiss() else thiz.loadingDialog.show()
            }
            1 -> {
                val character = argument as com.milerio.animal.aimix.data.remote.models.Character
                val thiz = target as CharacterGridView
                // Two events are logged: a generic one and one named per character, so a character
                // named "Cat" also logs "ai_fusion_click_Cat"; a null context skips logging but
                // not navigation.
                thiz.context?.let { EventLogger.log(it, "ai_fusion_click_item") }
                thiz.context?.let { EventLogger.log(it, "ai_fusion_click_${character.name}") }
                // Navigation.findNavController(view) looks up the NavController from the view
                // hierarchy and throws IllegalStateException if the view has none.
                Navigation.findNavController(thiz).navigateSafe(OpenCharacterDirections(character))
                App.instance?.onCharacterSelected()
            }
            2 -> {
                val view = argument as View
                val thiz = target as ActionView
                thiz.onAction.invoke()
            }
            3 -> {
                val thiz = target as PreviewVideoView
                thiz.visibility = View.GONE
                // Stopping and then clearing the media items leaves the player with an empty
                // playlist; with no player only the view is hidden.
                thiz.player?.let { player ->
                    player.stop()
                    player.clearMediaItems()
                }
            }
            4 -> {
                val thiz = target as TabbedCollectionFragment
                // Launching in lifecycleScope on Main means the task runs on the UI thread and is
                // cancelled when the fragment's lifecycle is destroyed.
                thiz.lifecycleScope.launch(Dispatchers.Main, block = ProcessClickTask(thiz, null, thiz))
            }
            5 -> {
                val thiz = target as EvolutionFragment
                // Any other origin logs nothing but still pops back to home.
                when (thiz.getEvolutionArgs().from) {
                    "from_main" -> thiz.activity?.let { EventLogger.log(it, "evolution_btn_back") }
                    "from_notification" -> thiz.activity?.let { EventLogger.log(it, "evolution_btn_back_notification") }
                }
                thiz.popToHome(NavHostFragment.findNavController(thiz))
            }
            6 -> {
                val items = argument as List<*>
                val thiz = target as HomeFragment
                // An empty list leaves the badge as it was instead of setting zero; a list of
                // three items sets the badge to 3.
                if (items.isNotEmpty()) {
                    thiz.binding?.let { b -> b.bnvHome.updateBadgeCount(items.size) }
                }
            }
            7 -> {
                val item = argument as LanguageItem
                val thiz = target as LanguageFragment
                thiz.activity?.let { EventLogger.log(it, "Language_Click_Item") }
                // Selecting a language enables the continue button and restores full opacity; a
                // null binding skips this.
                thiz.binding?.let {
                    it.continueButton.apply {
                        isEnabled = true
                        alpha = 1f
                    }
                }
            }
            8 -> {
                val view = argument as View
                val thiz = target as FragmentSlideVideoBinding
                // Hides the tapped view and stops the tutorial animation together, so no hidden
                // animation keeps running.
                view.visibility = View.GONE
                thiz.tutorialAnimation.cancelAnimation()
            }
            9 -> {
                val updateInfo = argument as AppUpdateInfo
                val thiz = target as InAppUpdateManager
                // updateInfo is stored even when no dialog is shown.
                thiz.updateInfo = updateInfo
                val isUpdateAvailable = updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                var isTypeAllowed = false
                val updateType = thiz.updateType()
                if (updateType == AppUpdateType.FLEXIBLE) {
                    // validation of the default update options
                    val setFlags = (1 or 2).toByte()
                    if (setFlags.toInt() != 3) {
                        val missing = StringBuilder()
                        if ((setFlags.toInt() and 1) == 0) missing.append(" appUpdateType")
                        if ((setFlags.toInt() and 2) == 0) missing.append(" allowAssetPackDeletion")
                        throw IllegalStateException("Missing required properties:" + missing.toString())
                    }
                    // Type 0 is allowed only when the flexible update intent is present, and type 1
                    // only when the immediate one is.
                    // Any other type leaves this false, so no dialog is shown.
                    isTypeAllowed = updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                } else if (updateType == AppUpdateType.IMMEDIATE) {
                    // validation of the default update options
                    val setFlags = (1 or 2).toByte()
                    if (setFlags.toInt() != 3) {
                        val missing = StringBuilder()
                        if ((setFlags.toInt() and 1) == 0) missing.append(" appUpdateType")
                        if ((setFlags.toInt() and 2) == 0) missing.append(" allowAssetPackDeletion")
                        throw IllegalStateException("Missing required properties:" + missing.toString())
                    }
                    isTypeAllowed = updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
                }

                // The dialog needs both an available update (UPDATE_AVAILABLE) and an allowed type.
                if (isUpdateAvailable && isTypeAllowed) {
                    thiz.updateDialog?.show()
                }
            }
            10 -> {
                val thiz = target as IntroActivity
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity.
                thiz.finishAffinity()
            }
            11 -> {
                return v.l(target as v, argument as mg)
            }
            12 -> {
                return MobileFuseImpl.a(target as MobileFuseImpl, argument as Either<*, *>)
            }
            13 -> {
                // declares the context as a singleton definition of the module
                val dsl = argument as Module
                val contextValue = target as Context
                // An Application is registered as Application and also bound to Context, so both
                // types resolve; any other context is registered only as Context.
                val isApplication = contextValue is Application
                if (isApplication) {
                    dsl.single<Application> { contextValue as Application } bind Context::class
                } else {
                    dsl.single<Context> { contextValue }
                }
            }
            else -> {
                val koinApplication = argument as KoinApplication
                val thiz = target as App
                val koin: Koin = koinApplication.koin
                val logger = koin.logger
                val level = Level.INFO
                // Koin levels are ordered, so the message is logged only when the logger's level
                // is INFO or lower; at ERROR it is skipped.
                if (logger.level <= level) {
                    koin.logger.log(level, "[init] declare Android Context")
                }
                // The kind 13 handler is called directly on the new module with the App as its
                // context, filling the module before it is loaded.
                val moduleDeclaration = UiEventHandler(thiz, 13)
                val module = Module(false)
                moduleDeclaration.invoke(module)
                // The module must be loaded before coreModule is touched, because the graph may need
                // the Context declared above.
                koin.loadModules(listOf(module))
                AppModules.coreModule.value
            }
        }
        return Unit
    }
}
