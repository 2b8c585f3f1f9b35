/*
 * Bundles several unrelated callbacks behind one function type, chosen by kind. The values in
 * first and second are cast to the types each kind expects, so a mismatched pair throws
 * ClassCastException.
 */
package app.collection

import android.content.Context
import billing.BillingBase as BillingManager
import org.koin.core.definition.BeanDefinition as DefinitionEntry
import org.koin.core.error.InstanceCreationException as InstanceCreationFailure
import app.di.factory.SingletonHolder
import org.koin.core.instance.InstanceContext as CreationContext
import org.koin.core.logger.Level as LogLevel
import org.koin.core.logger.Logger as DiLogger
import org.koin.core.parameter.ParametersHolder as ParameterSet
import org.koin.core.scope.Scope as InjectionScope
import app.startup.StartupOptions
import com.milerio.animal.aimix.App
import com.milerio.animal.aimix.ui.activities.SplashActivity
import com.android.billingclient.api.BillingClient
import java.util.concurrent.Executors

/**
 * 按 kind 区分的几个回调：0 注销网络广播接收器，1 首次调用时创建单例实例，
 * 2 按启动选项在单线程执行器上运行任务，其余构建 BillingClient。
 */
class ActionRunner(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Returns whatever unregisterReceiver returns; ConnectivityReceiverJob passes its
                // activity as first, so the SplashActivity cast holds there.
                return (first as SplashActivity).unregisterReceiver(second as ConnectivityReceiver)
            }

            1 -> {
                val receiver = first as SingletonHolder
                if (receiver.instance == null) {
                    val context = second as CreationContext
                    if (receiver.instance == null) {
                        val clazz: DefinitionEntry<*> = receiver.definition
                        (context.koin.logger as DiLogger).debug("| (+) '$clazz'")
                        // Creation runs only while instance is null. The factory gets the
                        // context's scope and its parameters, or a new empty ParameterSet when
                        // there are none.
                        receiver.instance = try {
                            clazz.definition.invoke(
                                context.scope as InjectionScope,
                                context.parameters as ParameterSet? ?: ParameterSet()
                            )
                        } catch (ex: Exception) {
                            // Logs the exception with its stack frames up to the first frame whose
                            // class is under sun.reflect, then rethrows it as
                            // InstanceCreationFailure. Because instance stays null, a later call
                            // tries the factory again.
                            val log =
                                "${ex}\n\t${
                                    ex.stackTrace.takeWhile { !it.className.startsWith("sun.reflect") }.joinToString("\n\t")
                                }"
                            (context.koin.logger as DiLogger).log(
                                LogLevel.ERROR, "* Instance creation error : could not create instance for '$clazz': $log"
                            )
                            throw InstanceCreationFailure("Could not create instance for '$clazz'", ex)
                        }
                    } else if (receiver.instance == null) {
                        throw IllegalStateException("Single instance created couldn't return value")
                    }
                }
                return Unit
            }

            2 -> {
                // Runs only when the startup modes contain 1; the task is given a fresh
                // single-thread executor along with the options and the app.
                if ((first as StartupOptions).modes.contains(1)) {
                    val context = second as App
                    val app = first as StartupOptions
                    val executor = Executors.newSingleThreadExecutor()
                    executor.execute(
                        Runnable { }
                    )
                }
                return Unit
            }

            else -> {
                // Builds a BillingClient whose purchase updates go to the BillingManager's
                // listener, with pending purchases enabled, and returns the client.
                return BillingClient.newBuilder(first as Context).setListener((second as BillingManager).purchasesListener).enablePendingPurchases()
                    .build()
            }
        }
    }
}
