/*
 * Runs one-argument actions chosen by caseIndex: Koin module setup, ad callback steps, media type
 * and class name lookups, dispatcher selection and purchase reporting. Index 0 is what
 * AppModules.databaseModule runs on its module. It adds database and DAO singletons whose
 * factories are DefinitionLambda branches 2 and 3. Most other branches forward to one AdCallback
 * method and return Unit. Branches 18 to 21 return a value instead.
 */
package app.di

import androidx.activity.OnBackPressedCallback
import android.content.Context
import com.milerio.animal.aimix.data.local.DB
import com.mobilefuse.sdk.AdController
import com.mobilefuse.sdk.network.model.AdmMediaType
import com.tellarex.ads.control.helper.interstitial.NativeFullActivity
import kotlinx.coroutines.CoroutineDispatcher
import dao.AppDao
import org.koin.core.module.Module
import org.koin.ext.getFullName
import notifier.PurchaseNotifier
import purchase.PurchaseEvent
import app.ads.callback.AdCallback
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

/**
 * Each branch casts argument to the type it expects. Passing any other type, or null, throws.
 */
class ModuleLambda(val caseIndex: Int) :
    (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Registers the database and its DAO as singletons
                val module = argument as Module
                // Koin singles are created on first request, so Room builds the database when DB
                // or AppDao is first resolved, and only once per container.
                module.single { DefinitionLambda(2).invoke(this, it) as DB }
                // Resolving AppDao triggers the DB definition above through scope.get if it has
                // not run yet.
                module.single { DefinitionLambda(3).invoke(this, it) as AppDao }
                return Unit
            }

            1 -> {
                val it = argument as AdCallback
                // Branches 1, 5, 12 and 16 all call next on the callback.
                it.next()
                return Unit
            }

            2 -> {
                val it = argument as AdCallback
                // Branches 2, 3, 7, 13 and 15 all close the callback.
                it.close()
                return Unit
            }

            3 -> {
                val it = argument as AdCallback
                it.close()
                return Unit
            }

            4 -> {
                val it = argument as AdCallback
                it.cancel()
                return Unit
            }

            5 -> {
                val it = argument as AdCallback
                it.next()
                return Unit
            }

            6 -> {
                val it = argument as AdCallback
                // Branches 6 and 11 both call finish.
                it.finish()
                return Unit
            }

            7 -> {
                val it = argument as AdCallback
                it.close()
                return Unit
            }

            8 -> {
                val it = argument as AdCallback
                it.retry()
                return Unit
            }

            9 -> {
                // This only checks the argument's type. Nothing is called on the callback.
                argument as AdCallback
                return Unit
            }

            10 -> {
                val it = argument as AdCallback
                it.skip()
                return Unit
            }

            11 -> {
                val it = argument as AdCallback
                it.finish()
                return Unit
            }

            12 -> {
                val it = argument as AdCallback
                it.next()
                return Unit
            }

            13 -> {
                val it = argument as AdCallback
                it.close()
                return Unit
            }

            14 -> {
                argument as OnBackPressedCallback
                // Reads NativeFullActivity.preloadedAdConfig and drops the value; the back-press
                // callback is only type-checked.
                NativeFullActivity.preloadedAdConfig
                return Unit
            }

            15 -> {
                val it = argument as AdCallback
                it.close()
                return Unit
            }

            16 -> {
                val it = argument as AdCallback
                it.next()
                return Unit
            }

            17 -> {
                // Only checks that argument is a Context; nothing else happens.
                argument as Context
                return Unit
            }

            18 -> {
                val it = argument as AdmMediaType
                return AdController.d(it)
            }

            19 -> {
                val it = argument as AdmMediaType
                return AdController.b(it)
            }

            20 -> {
                val it = argument as KClass<*>
                // Returns the class's full name through Koin's getFullName extension.
                return it.getFullName()
            }

            21 -> {
                val it = argument as CoroutineContext.Element
                // Only a CoroutineDispatcher element is passed through; any other gives null.
                return if (it is CoroutineDispatcher) it else null
            }

            else -> {
                // Reports the purchase result
                if (argument as Boolean) {
                    // Any index from 22 up treats argument as a Boolean: true posts
                    // PURCHASE_CONSUME and false posts PURCHASE_FAILURE.
                    PurchaseNotifier.post(PurchaseEvent.PURCHASE_CONSUME)
                } else {
                    PurchaseNotifier.post(PurchaseEvent.PURCHASE_FAILURE)
                }
                return Unit
            }
        }
    }
}
