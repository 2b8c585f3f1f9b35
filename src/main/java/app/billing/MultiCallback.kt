/*
 * MultiCallback holds a flag and two untyped values, and what those values must be depends on
 * which interface method is called. For track creation they are a DefaultTrackSelector and its
 * Parameters, for the task continuation a Context and an Intent, and for the purchase callback a
 * product type string and a BillingBase. Each method casts first and second to the type it
 * expects, so a mismatched instance throws ClassCastException. The purchase callback either chains
 * a subscription query or launches purchase processing.
 */
package app.billing

import android.content.Context
import android.content.Intent
import android.util.Log

import support.BillingUtils

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

import continuations.TaggedContinuation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import constants.ErrorCode

import executors.TaggedExecutor

import functional.Mapper

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import com.google.common.collect.ImmutableList

import messaging.ServiceBinder

import billing.BillingBase

import logging.ErrorLogger

class MultiCallback(
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
) : TrackInfoFactory,
    Continuation<kotlin.Any?, Any?>,
    Mapper, PurchasesResponseListener {

    override fun create(
        rendererIndex: Int,
        trackGroup: TrackGroup,
        formatSupports: IntArray
    ): ImmutableList<AudioTrackInfo> {
        val selector = first as DefaultTrackSelector
        val filter = AudioFormatFilter(selector, 0)
        val listBuilder = ImmutableList.builder<AudioTrackInfo>()
        // This builds one AudioTrackInfo per entry of trackGroup, all sharing one
        // AudioFormatFilter. formatSupports needs at least trackGroup.length values or indexing
        // throws; with length 3 the entries use i = 0, 1, 2.
        for (i in 0 until trackGroup.length) {
            val formatSupport = formatSupports[i]
            listBuilder.add(
                AudioTrackInfo(
                    rendererIndex,
                    trackGroup,
                    i,
                    second as DefaultTrackSelector.Parameters,
                    formatSupport,
                    flag,
                    filter
                )
            )
        }
        return listBuilder.build()
    }

    override fun then(task: Task<Any?>): Any? {
        // The && short-circuits, so below Android O the result is never cast and the original task
        // passes through unchanged. On O or later the result must be an Int, and only the value
        // 402 starts a bind whose returned task is continued on TaggedExecutor(0) with
        // TaggedContinuation(12).
        return if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
            ServiceBinder.bind(first as Context, second as Intent, flag)
                .continueWith(TaggedExecutor(0), TaggedContinuation(12))
        } else task
    }

    override fun apply(result: Any): Any {
        // The AppLovin SDK-internal postback builder is not in the served SDK: no postbacks.
        return emptyList<Any>()
    }

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        val productType = first as String
        val billing = second as BillingBase

        Log.i("BillingManager", "BillingRepository: $productType -> Purchases: ${purchases.size}")


        if (BillingUtils.isResponseOk(billingResult.responseCode)) {
            // Purchases are appended rather than replaced, so every response, including a later
            // subs response, adds to what billing.purchases already holds.
            billing.purchases.addAll(purchases)

            // Only "inapp" and "subs" are reported; any other product type logs nothing but still
            // falls through to the branch below.
            if (productType == "inapp") {
                ErrorLogger.report(ErrorCode.CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_SUCCESS)
            } else if (productType == "subs") {
                ErrorLogger.report(ErrorCode.CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_SUCCESS)
            }
        } else {
            if (productType == "inapp") {
                ErrorLogger.report(ErrorCode.CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_FAILED)
            } else if (productType == "subs") {
                ErrorLogger.report(ErrorCode.CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_FAILED)
            }
        }

        // An inapp response with flag set hands off to a subscription query instead of processing,
        // whether or not the response was OK. Every other case launches processPurchases on the IO
        // dispatcher under billing.job, so cancelling that job also cancels the launched
        // coroutine.
        if (productType == "inapp" && flag) {
            billing.queryPurchases("subs", false)
        } else {
            CoroutineScope(Dispatchers.IO.plus(billing.job)).launch {
                billing.processPurchases()
            }
        }
    }
}
