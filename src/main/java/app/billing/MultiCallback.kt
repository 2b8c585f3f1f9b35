package app.billing

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MotionEvent

import billingext.isOk

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.tl
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

import continuations.TaggedContinuation

import coroutines.CoroutineScopes
import coroutines.Dispatchers

import events.ConsoleEvent

import executors.TaggedExecutor

import functional.Mapper

import groups.ItemGroup

import listutil.FrozenList
import listutil.Lists

import messaging.ServiceBinder

import store.BillingManager
import store.PurchasesRefreshTask

import tracking.ConsoleLogger

/**
 * Each callback reads flag, first and second as different types, so an instance only works for the
 * callback it was built for; any other call fails with ClassCastException.
 */
class MultiCallback(
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
) : BatchFactory,
    Continuation<kotlin.Any?, Any?>,
    Mapper, PurchasesResponseListener {

    override fun createBatch(
        debugFlags: Int,
        debugCfg: ItemGroup,
        frameCounters: IntArray
    ): FrozenList {
        val appConfig = first as AppConfig
        val dynamicCfg = ConfigFilter(appConfig, 0)
        val batchBuilder = Lists.builder()
        // This builds one DebugFlags per entry of debugCfg, all sharing one ConfigFilter.
        // frameCounters needs at least debugCfg.length values or indexing throws; with length 3
        // the entries use i = 0, 1, 2.
        for (i in 0 until debugCfg.length) {
            val currentFrame = frameCounters[i]
            batchBuilder.add(
                DebugFlags(
                    debugFlags,
                    debugCfg,
                    i,
                    second as BatchSettings,
                    currentFrame,
                    flag,
                    dynamicCfg
                )
            )
        }
        return batchBuilder.build()
    }

    override fun then(task: Task<Any?>): Any? {
        // Only a result of 402 on Android O or later triggers a rebind, and otherwise the original
        // task passes through. task.result rethrows if the task failed, and a null result fails
        // the Int cast.
        return if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
            ServiceBinder.bind(first as Context, second as Intent, flag)
                .continueWith(TaggedExecutor(0), TaggedContinuation(12))
        } else task
    }

    override fun apply(result: Any): Any {
        val applyBehaviorFilter = flag
        val incomingBehaviorSettings = result as tl

        return b_2.Q(first as b_2, second as MotionEvent, applyBehaviorFilter, incomingBehaviorSettings)
    }

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        val productType = first as String
        val deferredSkuRequests = second as BillingManager

        Log.i("BillingManager", "BillingRepository: $productType -> Purchases: ${purchases.size}")


        if (billingResult.responseCode.isOk()) {
            // Purchases are appended and nothing here clears the list, so each successful response
            // adds to it.
            deferredSkuRequests.purchases.addAll(purchases)

            if (productType == "inapp") {
                ConsoleLogger.log(ConsoleEvent.CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_SUCCESS)
            } else if (productType == "subs") {
                ConsoleLogger.log(ConsoleEvent.CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_SUCCESS)
            }
        } else {
            if (productType == "inapp") {
                ConsoleLogger.log(ConsoleEvent.CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_FAILED)
            } else if (productType == "subs") {
                ConsoleLogger.log(ConsoleEvent.CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_FAILED)
            }
        }

        // An "inapp" response with flag set chains a "subs" query instead of the refresh. Every
        // other case, failures included, launches the refresh under the manager's job.
        if (productType == "inapp" && flag) {
            deferredSkuRequests.queryPurchases("subs", false)
        } else {
            CoroutineScopes.launch(
                CoroutineScopes.scopeOf(Dispatchers.background.plus(deferredSkuRequests.job)),
                null,
                null,
                PurchasesRefreshTask(deferredSkuRequests,  null
                ),
                3
            )
        }
    }
}
