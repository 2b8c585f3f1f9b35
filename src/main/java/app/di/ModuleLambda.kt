package app.di

import activity.BackCallback
import android.content.Context
import com.milerio.animal.aimix.data.local.DB
import com.renlarix.sdk.AdController
import com.renlarix.sdk.network.model.AdmMediaType
import com.tellarex.ads.control.helper.interstitial.NativeFullActivity
import coroutines.Dispatcher
import dao.AppDao
import definition.Definition
import definition.DefinitionKind
import instance.SingletonFactory
import module.DependencyModule
import naming.ClassNames
import notifier.PurchaseNotifier
import purchase.PurchaseEvent
import registry.Scopes
import screen.AdScreen
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

/**
 * Each branch casts p1 to the type it expects. Passing any other type, or null, throws.
 */
class ModuleLambda(val caseIndex: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Registers the database and its DAO as singletons
                val module = p1 as DependencyModule
                val databaseDefinition = DefinitionLambda(2)
                DefinitionKind.Singleton
                val rootQualifier = Scopes.rootQualifier
                val databaseFactory = SingletonFactory(Definition(rootQualifier, DB::class, databaseDefinition))
                module.register(databaseFactory)
                // createdAtStart is read once and applied to both factories, so the database and
                // its DAO are either both eager or both lazy.
                val createdAtStart = module.createdAtStart
                if (createdAtStart) {
                    module.eagerFactories.add(databaseFactory)
                }
                // The DAO definition resolves DB from the scope, so the DB factory has to be
                // registered wherever this one is.
                val daoDefinition = DefinitionLambda(3)
                val daoFactory = SingletonFactory(Definition(rootQualifier, AppDao::class, daoDefinition))
                module.register(daoFactory)
                if (createdAtStart) {
                    module.eagerFactories.add(daoFactory)
                }
                return Unit
            }

            1 -> {
                val it = p1 as AdScreen
                it.next()
                return Unit
            }

            2 -> {
                val it = p1 as AdScreen
                it.close()
                return Unit
            }

            3 -> {
                val it = p1 as AdScreen
                it.close()
                return Unit
            }

            4 -> {
                val it = p1 as AdScreen
                it.cancel()
                return Unit
            }

            5 -> {
                val it = p1 as AdScreen
                it.next()
                return Unit
            }

            6 -> {
                val it = p1 as AdScreen
                it.finish()
                return Unit
            }

            7 -> {
                val it = p1 as AdScreen
                it.close()
                return Unit
            }

            8 -> {
                val it = p1 as AdScreen
                it.retry()
                return Unit
            }

            9 -> {
                // This only checks the argument's type. Nothing is called on the screen.
                p1 as AdScreen
                return Unit
            }

            10 -> {
                val it = p1 as AdScreen
                it.skip()
                return Unit
            }

            11 -> {
                val it = p1 as AdScreen
                it.finish()
                return Unit
            }

            12 -> {
                val it = p1 as AdScreen
                it.next()
                return Unit
            }

            13 -> {
                val it = p1 as AdScreen
                it.close()
                return Unit
            }

            14 -> {
                p1 as BackCallback
                NativeFullActivity.preloadedNativeAd
                return Unit
            }

            15 -> {
                val it = p1 as AdScreen
                it.close()
                return Unit
            }

            16 -> {
                val it = p1 as AdScreen
                it.next()
                return Unit
            }

            17 -> {
                p1 as Context
                return Unit
            }

            18 -> {
                val it = p1 as AdmMediaType
                return AdController.d(it)
            }

            19 -> {
                val it = p1 as AdmMediaType
                return AdController.b(it)
            }

            20 -> {
                val it = p1 as KClass<*>
                return ClassNames.fullName(it)
            }

            21 -> {
                val it = p1 as CoroutineContext.Element
                // Only a Dispatcher element is passed through. Every other element gives null.
                return if (it is Dispatcher) it else null
            }

            else -> {
                // Reports the purchase result
                if (p1 as Boolean) {
                    // Any index from 22 up treats p1 as a Boolean: true posts PURCHASE_CONSUME and
                    // false posts PURCHASE_FAILURE.
                    PurchaseNotifier.post(PurchaseEvent.PURCHASE_CONSUME)
                } else {
                    PurchaseNotifier.post(PurchaseEvent.PURCHASE_FAILURE)
                }
                return Unit
            }
        }
    }
}
