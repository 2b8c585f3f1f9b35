package app.handlers

import analytics.EventLogger
import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.Z_2
import com.adcolony.sdk.e1_2
import com.milerio.animal.aimix.App
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.customs.PreviewVideoView
import com.milerio.animal.aimix.ui.fragments.EvolutionFragment
import com.milerio.animal.aimix.ui.fragments.HomeFragment
import com.milerio.animal.aimix.ui.fragments.LanguageFragment
import com.ironsource.mg
import com.ironsource.sdk.controller.v_2
import com.renlarix.sdk.RenlaRixImpl
import com.renlarix.sdk.exception.Either
import com.tellarex.umaxfoa.activities.IntroActivity
import databinding.FragmentHomeBinding
import databinding.FragmentLanguageBinding
import databinding.PreviewLayoutBinding
import di.AppGraph
import ra.C_2
import screens.OpenCharacterDirections
import screens.ProcessClickTask
import screens.ProcessFragment
import update.InAppUpdateManager
import widgets.ActionView
import widgets.CharacterGridView
import xa.o_2

/**
 * Dispatches one of several callbacks by kind, so a single class serves many listeners. Each
 * branch casts target and p1 to its own types, so a mismatched pair throws ClassCastException.
 * Kinds 11 and 12 return the delegate's result; all others return Unit.
 */
class UiEventHandler(val target: Any, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val it = p1 as Boolean
                val thiz = target as MainActivity
                // True hides the loading dialog and false shows it, so the flag means "finished
                // loading".
                if (it) thiz.loadingDialog.dismiss() else thiz.loadingDialog.show()
            }
            1 -> {
                val character = p1 as com.milerio.animal.aimix.data.remote.models.Character
                val thiz = target as CharacterGridView
                // A null context only skips logging; navigation and the selection callback still
                // run.
                thiz.context?.let { EventLogger.log(it, "ai_fusion_click_item") }
                thiz.context?.let { EventLogger.log(it, "ai_fusion_click_${character.name}") }
                s6.b_2.r(i4.a_2.g(thiz), OpenCharacterDirections(character))
                App.instance?.onCharacterSelected()
            }
            2 -> {
                val it = p1 as View
                val thiz = target as ActionView
                thiz.onAction.invoke()
            }
            3 -> {
                val thiz = target as PreviewVideoView
                // 8 is View.GONE; the player is stopped after the view is hidden.
                thiz.visibility = 8
                thiz.player?.let { player ->
                    player.b0()
                    player.a()
                }
            }
            4 -> {
                val thiz = target as ProcessFragment
                C_2.v(Z_2.g(thiz), o_2.a, null, ProcessClickTask(thiz, null, thiz), 2)
            }
            5 -> {
                val thiz = target as EvolutionFragment
                when (thiz.args.from) {
                    "from_main" -> thiz.activity?.let { EventLogger.log(it, "evolution_btn_back") }
                    "from_notification" -> thiz.activity?.let { EventLogger.log(it, "evolution_btn_back_notification") }
                }
                // Only the two known sources are logged; any other value pops back without
                // logging.
                thiz.popBack(U3.l_2.n(thiz))
            }
            6 -> {
                val it = p1 as List<*>
                val thiz = target as HomeFragment
                // An empty list leaves the previous badge count as it was instead of resetting it.
                if (it.isNotEmpty()) {
                    (thiz.binding as FragmentHomeBinding?)?.let { b -> b.bottomNavigation?.updateBadgeCount(it.size) }
                }
            }
            7 -> {
                val it = p1 as d9.b_2
                val thiz = target as LanguageFragment
                thiz.activity?.let { EventLogger.log(it, "Language_Click_Item") }
                (thiz.binding as FragmentLanguageBinding?)?.let {
                    it.confirmButton?.apply {
                        // Any item click enables the confirm button and makes it fully opaque.
                        isEnabled = true
                        alpha = 1f
                    }
                }
            }
            8 -> {
                val it = p1 as View
                val thiz = target as PreviewLayoutBinding
                it.visibility = 8
                thiz.previewContent.c()
            }
            9 -> {
                val updateInfo = p1 as s6.a_2
                val thiz = target as InAppUpdateManager
                // The info is stored even when no dialog follows.
                thiz.updateInfo = updateInfo
                val isUpdateAvailable = updateInfo.a == 2
                var isTypeAllowed = false
                val updateType = thiz.updateType()
                if (updateType == 0) {
                    // validation of the default update options
                    val setFlags = (1 or 2).toByte()
                    if (setFlags.toInt() != 3) {
                        val missing = StringBuilder()
                        if ((setFlags.toInt() and 1) == 0) missing.append(" appUpdateType")
                        if ((setFlags.toInt() and 2) == 0) missing.append(" allowAssetPackDeletion")
                        throw IllegalStateException("Missing required properties:" + missing.toString())
                    }
                    // Type 0 is allowed only when d is present, and type 1 only when c is present.
                    // Any other type leaves this false, so no dialog is shown.
                    isTypeAllowed = updateInfo.d != null
                } else if (updateType == 1) {
                    // validation of the default update options
                    val setFlags = (1 or 2).toByte()
                    if (setFlags.toInt() != 3) {
                        val missing = StringBuilder()
                        if ((setFlags.toInt() and 1) == 0) missing.append(" appUpdateType")
                        if ((setFlags.toInt() and 2) == 0) missing.append(" allowAssetPackDeletion")
                        throw IllegalStateException("Missing required properties:" + missing.toString())
                    }
                    isTypeAllowed = updateInfo.c != null
                }

                // The dialog needs both an available update (a == 2) and an allowed type.
                if (isUpdateAvailable && isTypeAllowed) {
                    thiz.updateDialog?.show()
                }
            }
            10 -> {
                val thiz = target as IntroActivity
                thiz.finishAffinity()
            }
            11 -> {
                return v_2.l(target as v_2, p1 as mg)
            }
            12 -> {
                return RenlaRixImpl.a(target as RenlaRixImpl, p1 as Either<*, *>)
            }
            13 -> {
                // declares the context as a singleton definition of the module
                val dsl = p1 as ob.a_2
                val contextValue = target as Context
                // An Application is registered under Application and then also bound as Context.
                // Any other Context is registered only as Context.
                val isApplication = contextValue is Application
                val qualifier = rb.a_2.e
                val createdAtStart = dsl.a
                if (isApplication) {
                    val provider = db.a_2(contextValue, 0)
                    val definition = jb.a_2(qualifier, Application::class, provider)
                    val factory = mb.b_2(definition)
                    dsl.a(factory)
                    // Definitions flagged createdAtStart are also queued for eager creation.
                    if (createdAtStart) dsl.c.add(factory)
                    val contextClass = Context::class
                    definition.d = definition.d + contextClass
                    // The key is "<class name>::<qualifier>", so a lookup by Context resolves to
                    // the same Application factory.
                    val mapping = tb.a_2.a(contextClass) + "::" + qualifier
                    dsl.d[mapping] = factory
                } else {
                    val provider = db.a_2(contextValue, 1)
                    val definition = jb.a_2(qualifier, Context::class, provider)
                    val factory = mb.b_2(definition)
                    dsl.a(factory)
                    if (createdAtStart) dsl.c.add(factory)
                }
            }
            else -> {
                val koinApplication = p1 as gb.a_2
                val thiz = target as App
                val koin: e1_2 = koinApplication.a
                val logger = koin.h as Y2.d_2
                val level = nb.a_2.INFO
                // Logs only when the logger's level is INFO or lower.
                if ((logger.c as nb.a_2) <= level) {
                    (koin.h as Y2.d_2).m(level, "[init] declare Android Context")
                }
                // The target here is the App, so kind 13 takes the Application path.
                val moduleDeclaration = UiEventHandler(thiz, 13)
                val module = ob.a_2(false)
                moduleDeclaration.invoke(module)
                // The module must be loaded before AppGraph is touched, because the graph may need
                // the Context declared above.
                e1_2.n(koin, listOf(module), false, 6)
                AppGraph.lazyInstance.value
            }
        }
        return Unit
    }
}
