/*
 * Bundles several unrelated callbacks behind one function type, chosen by kind. The values in
 * first and second are cast to the types each kind expects, so a mismatched pair throws
 * ClassCastException.
 */
package app.collection

import android.content.Context
import billing.BillingBase
import org.koin.core.definition.BeanDefinition
import org.koin.core.error.InstanceCreationException
import app.di.factory.SingletonHolder
import org.koin.core.instance.InstanceContext
import org.koin.core.logger.Level
import org.koin.core.parameter.ParametersHolder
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
                val holder = first as SingletonHolder
                if (holder.instance == null) {
                    val context = second as InstanceContext
                    if (holder.instance == null) {
                        val beanDefinition: BeanDefinition<*> = holder.definition
                        context.koin.logger.debug("| (+) '$beanDefinition'")
                        // Creation runs only while instance is null. The factory gets the
                        // context's scope and its parameters, or a new empty ParametersHolder when
                        // there are none.
                        holder.instance = try {
                            beanDefinition.definition.invoke(
                                context.scope,
                                context.parameters ?: ParametersHolder()
                            )
                        } catch (ex: Exception) {
                            // Logs the exception with its stack frames up to the first frame whose
                            // class is under sun.reflect, then rethrows it as
                            // InstanceCreationException. Because instance stays null, a later call
                            // tries the factory again.
                            val log =
                                "${ex}\n\t${
                                    ex.stackTrace.takeWhile { !it.className.startsWith("sun.reflect") }.joinToString("\n\t")
                                }"
                            context.koin.logger.log(
                                Level.ERROR, "* Instance creation error : could not create instance for '$beanDefinition': $log"
                            )
                            throw InstanceCreationException("Could not create instance for '$beanDefinition'", ex)
                        }
                    } else if (holder.instance == null) {
                        throw IllegalStateException("Single instance created couldn't return value")
                    }
                }
                return Unit
            }

            2 -> {
                // Runs only when the startup modes contain 1; the task is given a fresh
                // single-thread executor along with the options and the app.
                if ((first as StartupOptions).modes.contains(1)) {
                    val app = second as App
                    val options = first as StartupOptions
                    val executor = Executors.newSingleThreadExecutor()
                    executor.execute(
                        Runnable { }
                    )
                }
                return Unit
            }

            else -> {
                // Builds a BillingClient whose purchase updates go to the BillingBase's
                // listener, with pending purchases enabled, and returns the client.
                return BillingClient.newBuilder(first as Context).setListener((second as BillingBase).purchasesListener).enablePendingPurchases()
                    .build()
            }
        }
    }
}
