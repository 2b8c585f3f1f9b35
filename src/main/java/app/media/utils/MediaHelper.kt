/*
 * Provides static helpers that turn sockets, files and input streams into Okio sources and sinks,
 * scan Media3 extractor input for WAV chunks, read double bit fields, look up WebView features,
 * and build DataStore and media-metrics objects. The ad-revenue path starts in trackAdmobRevenue
 * or trackMaxRevenue, which report to Adjust and then call logPaidAdImpression. That method fans
 * out to Firebase Analytics and Facebook App Events, and it calls logAdEvent and logTotalRevenue.
 * These revenue methods share state: running totals and one-shot flags in the "umax_pref" shared
 * preferences file, plus the counter RevenueTracker.accumulatedRevenue. The abstract members are
 * the contract that subclasses implement.
 */
package app.media.utils

import ads.resume.ResumeAdManager
import androidx.media3.common.ParserException
import androidx.media3.common.util.Log as M3Log
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.extractor.ExtractorInput
import androidx.webkit.internal.ApiFeature
import androidx.webkit.internal.ConditionallySupportedFeature
import androidx.webkit.internal.WebViewFeatureInternal
import app.ads.mediation.AdHelper
import com.facebook.appevents.AppEventsLogger
import com.tellarex.ads.control.adstorage.AdsStorage
import android.content.Context
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import android.os.Bundle
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.tellarex.ads.control.utils.Pref
import com.tellarex.ads.control.utils.RevenueTracker
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.properties.ReadOnlyProperty
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.Socket
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio
import okio.Sink
import okio.Source

/**
 * Holds its shared behaviour only in the companion object, so callers use the static helpers
 * without an instance; subclasses supply the abstract members at the bottom.
 */
abstract class MediaHelper {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun createSocketSink(socket: Socket): Sink = Okio.sink(socket)

        /**
         * The append flag is false, so an existing file is truncated to zero length when the sink
         * opens; openFileAppendSink is the variant that keeps existing bytes.
         */
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun openFileSink(file: File): Sink
            = Okio.sink(
            FileOutputStream(file, false)
        )

        /**
         * Walks the chunks one header at a time until it finds the requested id and returns that
         * header without consuming it. Each unmatched chunk is logged and skipped as header plus
         * payload, so the next peek lands on the following chunk's header. A chunk whose skip
         * length does not fit in an Int ends the loop with a ParserException instead.
         */
        @JvmStatic
        @Throws(ParserException::class)
        fun findWavChunk(
            chunkIdToFind: Int,
            input: ExtractorInput,
            scratch: ParsableByteArray
        ): WavChunkHeader {
            var chunkHeader = WavChunkHeader.peek(input, scratch)
            var chunkId: Int
            while (true) {
                chunkId = chunkHeader.id
                if (chunkId == chunkIdToFind) {
                    return chunkHeader
                }
                M3Log.w("WavHeaderReader", "Ignoring unknown WAV chunk: " + chunkId)
                // Adds the header length because the peek did not consume it; a chunk declaring
                // size 100 is skipped as 100 bytes plus the header.
                val bytesToSkip = chunkHeader.size + WavChunkHeader.SIZE_IN_BYTES
                // skipFully takes an Int, so any larger length cannot be skipped in one call;
                // breaking here leads to the exception below, which names the last chunk id seen.
                if (bytesToSkip > Int.MAX_VALUE) {
                    break
                }
                input.skipFully(bytesToSkip.toInt())
                chunkHeader = WavChunkHeader.peek(input, scratch)
            }
            throw ParserException.createForUnsupportedContainerFeature("Chunk is too large (~2GB+) to skip; id: " + chunkId)
        }

        @JvmStatic
        fun wrapInputStream(inputStream: InputStream): Source
            = Okio.source(inputStream)

        @JvmStatic
        @Throws(IOException::class)
        fun openSocketSource(socket: Socket): Source = Okio.source(socket)

        /**
         * Opens the stream in append mode, so writes go after the file's current end and existing
         * content is kept.
         */
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun openFileAppendSink(file: File): Sink
            = Okio.sink(
            FileOutputStream(file, true)
        )

        @JvmStatic
        fun asBufferedSink(sink: Sink): BufferedSink = Okio.buffer(sink)

        @JvmStatic
        fun asBufferedSource(source: Source): BufferedSource = Okio.buffer(source)

        /**
         * Returns true only when the first chunk id is one of the two accepted RIFF ids and the
         * four bytes after that header hold the expected form type. Any other id returns false
         * without reading further.
         */
        @JvmStatic
        fun isWavHeader(input: ExtractorInput): Boolean {
            // The buffer is sized for one chunk header and is reused for the four-byte form type,
            // so no second allocation is needed.
            val scratch = ParsableByteArray(WavChunkHeader.SIZE_IN_BYTES)
            val chunkId = WavChunkHeader.peek(input, scratch).id
            // "RIFF" or "RF64"
            if (chunkId != 1380533830 && chunkId != 1380333108) return false
            input.peekFully(scratch.data, 0, 4, false)
            // Resets the read position so readInt decodes the four bytes just written into the
            // start of the buffer rather than continuing from the header read.
            scratch.setPosition(0)
            val formType = scratch.readInt()
            // "WAVE"
            if (formType != 1463899717) {
                M3Log.e("WavHeaderReader", "Unsupported form type: " + formType)
                return false
            }
            return true
        }

        /**
         * Checks only the upper bound: toIndex equal to size passes, while toIndex one past size
         * throws. Negative values are not rejected here.
         */
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException(
                    "toIndex (" + toIndex + ") is greater than size (" + size + ")."
                )
            }
        }

        @JvmStatic
        fun getSharedInstance(): AdsStorage = AdsStorage.getInstance()

        /** The resume-ad manager, under the name the splash and paywall use. */
        @JvmStatic
        fun getInstance(): ResumeAdManager = ResumeAdManager.getInstance()

        // Significand bits, with the implicit leading bit added for normal values.
        @JvmStatic
        fun significandBits(d: Double): Long {
            // isNormalValue admits zero and subnormals as well, so only NaN and infinities fail
            // this requirement with an IllegalArgumentException.
            require(isNormalValue(d)) { "not a normal value" }
            val exponent = Math.getExponent(d)
            val bits = java.lang.Double.doubleToRawLongBits(d) and 4503599627370495L
            // Math.getExponent reports the minimum exponent minus one for zero and subnormal
            // values, which have no implicit bit, so their stored bits are shifted left one place
            // instead. Every other value gets the implicit leading bit ORed in.
            return if (exponent == -1023) bits shl 1 else bits or 4503599627370496L
        }

        /**
         * True only when the error has a cause and a message that contains the text with exact
         * case; an error with no cause, or with a null message, gives false.
         */
        @JvmStatic
        fun isSockNameError(e: AssertionError): Boolean
            = e.cause != null &&
                (e.message?.let {
                    it.contains(
                        "getsockname failed",
                        false
                    )
                } ?: false)

        /**
         * Collects every feature whose public name equals the argument, because several internal
         * features can share one public name. It returns true if any of them is supported by the
         * framework or by the WebView. A name with no match throws RuntimeException rather than
         * returning false.
         */
        @JvmStatic
        fun isFeatureEnabled(featureName: String): Boolean {
            // Reads a static feature so that its class is loaded before the feature set is used
            WebViewFeatureInternal.VISUAL_STATE_CALLBACK
            val features = Collections.unmodifiableSet(ApiFeature.values()) as Collection<ConditionallySupportedFeature>
            val matching = HashSet<ConditionallySupportedFeature>()
            for (feature in features) {
                if (feature.publicFeatureName == featureName) {
                    matching.add(feature)
                }
            }
            if (matching.isEmpty()) {
                throw RuntimeException("Unknown feature $featureName")
            }
            for (feature in matching) {
                val apiFeature = feature as ApiFeature
                if (apiFeature.isSupportedByFramework() || apiFeature.isSupportedByWebView()) {
                    return true
                }
            }
            return false
        }

        /**
         * Math.getExponent returns the maximum exponent plus one only for NaN and infinities, so
         * those are the only inputs that give false here.
         */
        @JvmStatic
        fun isNormalValue(d: Double): Boolean = Math.getExponent(d) <= 1023

        /**
         * Constant false, so any caller branch guarded by it never runs.
         */
        @JvmStatic
        fun isBuildFlagEnabled(): Boolean = false

        /**
         * The debug log is always written; the two analytics backends are skipped when context is
         * null. Only the App Events call is wrapped, so its exceptions are swallowed, while a
         * Firebase failure propagates to the caller.
         */
        @JvmStatic
        fun logAdEvent(context: Context?, event: String) {
            Log.d("UmaxLogEventManager", "TypeAd: $event")
            if (context != null) {
                FirebaseAnalytics.getInstance(context).logEvent(event, null as Bundle?)
            }
            if (context != null) {
                try {
                    AppEventsLogger.newLogger(context)
                        .logEvent(event, null as Bundle?)
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun logAdClick(context: Context?, adUnitId: String?) {
            Log.d(
                "UmaxLogEventManager",
                java.lang.String.format("User click ad for ad unit %s.", adUnitId)
            )
            // The bundle is built even without a context, and a null ad unit id is stored as a
            // null string value.
            val bundle = Bundle()
            bundle.putString("ad_unit_id", adUnitId)
            if (context != null) {
                FirebaseAnalytics.getInstance(context).logEvent("event_user_click_ads", bundle)
            }
            if (context != null) {
                try {
                    AppEventsLogger.newLogger(context)
                        .logEvent("event_user_click_ads", bundle)
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Both arguments must be non-null; the !! operators throw NullPointerException otherwise.
         * It reports the stored running total, which is 0.0 when logPaidAdImpression has never
         * written it.
         */
        @JvmStatic
        fun logTotalRevenue(context: Context?, eventName: String?) {
            val totalRevenue = context!!.getSharedPreferences("umax_pref", Context.MODE_PRIVATE)
                .getFloat("KEY_CURRENT_TOTAL_REVENUE_AD", 0.0f)
            val bundle = Bundle()
            bundle.putFloat("value", totalRevenue)
            FirebaseAnalytics.getInstance(context).logEvent(eventName!!, bundle)
            try {
                AppEventsLogger.newLogger(context)
                    .logEvent(eventName, bundle)
            } catch (e: Exception) {
            }
        }

        /**
         * Records one paid impression: it logs analytics events, adds the value to the stored
         * total, counts format-specific show events, and may emit threshold and elapsed-time
         * events. The context may be null only for the first sends; the !! below throws for null.
         * The mediationProvider argument appears only in the debug message, while platform choices
         * read AdHelper.mediaProvider.
         */
        @JvmStatic
        fun logPaidAdImpression(
            context: Context?,
            valueMicros: Float,
            precision: Int,
            adUnitId: String?,
            network: String?,
            mediationProvider: Int,
            adFormat: String?
        ) {
            android.util.Log.d(
                "UmaxLogEventManager", String.format(
                    "Paid event of value %.0f microcents in currency USD of precision %s%n occurred for ad unit %s from ad network %s.mediation provider: %s%n",
                    valueMicros, precision, adUnitId,
                    network, mediationProvider
                )
            )
            val bundle = Bundle()
            bundle.putString("currency", "USD")
            bundle.putString("ad_format", adFormat)
            bundle.putString("ad_source", network)
            AtomicBoolean(false)
            // Maps the global provider code to a label: 0 gives Admob, 1 gives Max, 2 gives Gam
            // and any other code gives Unknown.
            val platform = AdHelper.mediaProvider
            bundle.putString(
                "ad_platform",
                if (platform != 0) if (platform != 1) if (platform != 2) "Unknown" else "Gam" else "Max" else "Admob"
            )
            bundle.putFloat("value", valueMicros)
            if (context != null) {
                AtomicBoolean(false)
                val impressionPlatform = AdHelper.mediaProvider
                // Provider 0 logs "ad_impression_umax" and provider 1 logs "ad_impression"; any
                // other provider sends no Firebase impression event at all.
                if (impressionPlatform != 0) {
                    if (impressionPlatform == 1) {
                        FirebaseAnalytics.getInstance(context)
                            .logEvent("ad_impression", bundle)
                    }
                } else {
                    FirebaseAnalytics.getInstance(context).logEvent("ad_impression_umax", bundle)
                }
            }
            if (context != null) {
                try {
                    AppEventsLogger.newLogger(context)
                        .logEvent("paid_ad_impression", bundle)
                } catch (e: Exception) {
                }
            }
            val sharedPreferences = context!!.getSharedPreferences("umax_pref", Context.MODE_PRIVATE)
            // Converts the value to whole units before adding it to the total, so an impression of
            // 2500 adds 0.0025.
            val totalRevenue = sharedPreferences.getFloat("KEY_CURRENT_TOTAL_REVENUE_AD", 0.0f) +
                (valueMicros / 1E6).toFloat()
            sharedPreferences.edit()
                .putFloat("KEY_CURRENT_TOTAL_REVENUE_AD", totalRevenue).apply()
            // The first-open events are sent in addition to the general show events below, never
            // instead of them. A format outside the five listed sends no event in either block.
            if (Pref.getInt("first_open", 0) == 1) {
                if (adFormat != null) {
                    when (adFormat) {
                        "INTERSTITIAL" -> {
                            logAdEvent(context, "First_open_show_inter")
                        }
                        "REWARDED" -> {
                            logAdEvent(context, "First_open_show_reward")
                        }
                        "NATIVE" -> {
                            logAdEvent(context, "First_open_show_native")
                        }
                        "BANNER" -> {
                            logAdEvent(context, "First_open_show_banner")
                        }
                        "APP_OPEN" -> {
                            logAdEvent(context, "First_open_show_appopen")
                        }
                    }
                }
                android.util.Log.d("UmaxLogEventManager", "logAdsImplement: first open")
            }
            if (adFormat != null) {
                when (adFormat) {
                    "INTERSTITIAL" -> {
                        logAdEvent(context, "Show_inter")
                    }
                    "REWARDED" -> {
                        logAdEvent(context, "Show_reward")
                    }
                    "NATIVE" -> {
                        logAdEvent(context, "Show_native")
                    }
                    "BANNER" -> {
                        logAdEvent(context, "Show_banner")
                    }
                    "APP_OPEN" -> {
                        logAdEvent(context, "Show_appopen")
                    }
                }
            }
            android.util.Log.d("UmaxLogEventManager", "logAdsImplement: all")
            // Runs after the edit above; apply updates the in-memory preferences at once, so this
            // call reads the total that includes this impression.
            logTotalRevenue(context, "event_current_total_revenue_ad")
            RevenueTracker.accumulatedRevenue += valueMicros
            val accumulated = RevenueTracker.accumulatedRevenue
            context.getSharedPreferences("umax_pref", Context.MODE_PRIVATE).edit()
                .putFloat("KEY_CURRENT_TOTAL_REVENUE_001_AD", accumulated)
                .apply()
            // The counter stays in raw input units and is divided here for the threshold test. For
            // example, three impressions of 4000 accumulate 12000, which gives 0.012; that reaches
            // 0.01, so the event carries 0.012 and the counter and stored copy reset to zero.
            val accumulatedValue = RevenueTracker.accumulatedRevenue / 1000000
            if (accumulatedValue >= 0.01) {
                RevenueTracker.accumulatedRevenue = 0.0f
                context.getSharedPreferences("umax_pref", Context.MODE_PRIVATE).edit()
                    .putFloat("KEY_CURRENT_TOTAL_REVENUE_001_AD", 0.0f)
                    .apply()
                val valueBundle = Bundle()
                valueBundle.putFloat("value", accumulatedValue)
                FirebaseAnalytics.getInstance(context).logEvent(
                    "paid_ad_impression_value_001", valueBundle
                )
                try {
                    AppEventsLogger.newLogger(context)
                        .logEvent(
                        "paid_ad_impression_value_001",
                        valueBundle
                    )
                } catch (e: Exception) {
                }
            }
            val installTimeFor3Days = context.getSharedPreferences("umax_pref", Context.MODE_PRIVATE)
                .getLong("KEY_INSTALL_TIME", 0L)
            val pushed3Days = context.getSharedPreferences(
                "umax_pref",
                Context.MODE_PRIVATE
            ).getBoolean("KEY_PUSH_EVENT_REVENUE_3_DAY", false)
            // Fires at most once, because the flag is set after sending. If no install time was
            // ever stored, the default 0 makes the elapsed time the full current epoch time, so
            // the event fires on the first call.
            if (!pushed3Days && System.currentTimeMillis() - installTimeFor3Days >= 259200000) {
                android.util.Log.d(
                    "UmaxLogEventManager",
                    "logTotalRevenueAdAt3DaysIfNeed: "
                )
                logTotalRevenue(context, "event_total_revenue_ad_in_3_days")
                context.getSharedPreferences("umax_pref", Context.MODE_PRIVATE)
                    .edit().putBoolean("KEY_PUSH_EVENT_REVENUE_3_DAY", true)
                    .apply()
            }
            val installTimeFor7Days = context.getSharedPreferences("umax_pref", Context.MODE_PRIVATE)
                .getLong("KEY_INSTALL_TIME", 0L)
            val pushed7Days = context.getSharedPreferences(
                "umax_pref",
                Context.MODE_PRIVATE
            ).getBoolean("KEY_PUSH_EVENT_REVENUE_7_DAY", false)
            // Uses the same install time and one-shot pattern as the check above, with its own
            // flag and larger threshold, so the two events are independent.
            if (!pushed7Days && System.currentTimeMillis() - installTimeFor7Days >= 604800000) {
                android.util.Log.d(
                    "UmaxLogEventManager",
                    "logTotalRevenueAdAt7DaysIfNeed: "
                )
                logTotalRevenue(context, "event_total_revenue_ad_in_7_days")
                context.getSharedPreferences("umax_pref", Context.MODE_PRIVATE)
                    .edit().putBoolean("KEY_PUSH_EVENT_REVENUE_7_DAY", true)
                    .apply()
            }
        }

        /**
         * Reports the impression to Adjust in whole USD and then passes the raw micros value to
         * logPaidAdImpression as provider code 0, with the SDK's precision type.
         */
        @JvmStatic
        fun trackAdmobRevenue(
            context: Context,
            adValue: com.google.android.gms.ads.AdValue,
            adUnitId: String,
            network: String?,
            format: String?
        ) {
            val adjustAdRevenue = AdjustAdRevenue("admob_sdk")
            // Micros are divided by a million, so a value of 1500000 is reported as 1.5 USD.
            adjustAdRevenue.setRevenue((adValue.valueMicros).toDouble() / 1000000.0, "USD")
            adjustAdRevenue.setAdRevenuePlacement(format)

            Adjust.trackAdRevenue(adjustAdRevenue)
            logPaidAdImpression(context, adValue.valueMicros.toFloat(), adValue.precisionType, adUnitId, network, 0, format)
        }

        /**
         * Reports MaxAd revenue to Adjust with network, unit and placement, then calls
         * logPaidAdImpression with provider code 1, precision 0, and key used as the ad format
         * that selects the show events.
         */
        @JvmStatic
        fun trackMaxRevenue(
            key: String?,
            adValue: MaxAd,
            context: Context
        ) {
            val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
            adjustAdRevenue.setRevenue(adValue.revenue, "USD")
            adjustAdRevenue.setAdRevenueNetwork(adValue.networkName)
            adjustAdRevenue.setAdRevenueUnit(adValue.adUnitId)
            adjustAdRevenue.setAdRevenuePlacement(adValue.placement)

            Adjust.trackAdRevenue(adjustAdRevenue)
            val revenue = adValue.revenue.toFloat()
            val adUnitId: String = adValue.adUnitId
            val networkName: String = adValue.networkName
            logPaidAdImpression(
                context, revenue, 0, adUnitId, networkName, 1, key
            )
        }

        /**
         * Only the exact upper-case strings GET and HEAD give false; every other string, including
         * lower-case "get", gives true.
         */
        @JvmStatic
        fun isNonIdempotentMethod(method: String): Boolean = !(method == "GET" || method == "HEAD")

        // Bit 2 of flags means the handler was left at its default.
        @JvmStatic
        fun createPreferencesDataStore(
            name: String,
            corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
            flags: Int
        ): ReadOnlyProperty<Context, DataStore<Preferences>> {
            // Testing the bit drops the supplied handler, so flags 3 pass null while flags 1 pass
            // the handler unchanged.
            val handler = if ((flags and 2) != 0) null else corruptionHandler
            // Each call builds a fresh scope on the IO dispatcher with a SupervisorJob, so one
            // failing child coroutine does not cancel its siblings. The migrations producer always
            // returns an empty list.
            return preferencesDataStore(
                name,
                handler,
                { listOf() },
                CoroutineScope(
                    Dispatchers.IO.plus(
                        SupervisorJob()
                    )
                )
            )
        }

        /**
         * Falls back to a PlayerId with the platform's no-session id when the metrics service or
         * listener is unavailable. Otherwise it returns the listener's session id, whether or not
         * the listener was attached to the player.
         */
        @JvmStatic
        fun createMediaMetricsSession(
            context: Context,
            player: ExoPlayer?,
            usePlatformDiagnostics: Boolean,
            playerName: String
        ): PlayerId {
            val mediaMetricsManager = context.getSystemService(Context.MEDIA_METRICS_SERVICE)
                    as MediaMetricsManager?
            val metricsSession =
                if (mediaMetricsManager == null) null
                else MediaMetricsListener.create(context)
            if (metricsSession == null) {
                M3Log.w("ExoPlayerImpl", "MediaMetricsService unavailable.")
                return PlayerId(
                    LogSessionId.LOG_SESSION_ID_NONE,
                    playerName
                )
            }
            // When usePlatformDiagnostics is true, player must be non-null, and the session is
            // registered with it before its id is returned.
            if (usePlatformDiagnostics) {
                player!!.addAnalyticsListener(metricsSession)
            }
            return PlayerId(metricsSession.logSessionId, playerName)
        }

        @JvmStatic
        fun resolveStyle(
            style: TtmlStyle?,
            styleIds: Array<String>?,
            globalStyles: Map<String, TtmlStyle?>
        ): TtmlStyle? {
            // Without a base style, a single name returns that global style itself, which may be
            // null. Several names build a new style, and a null or empty array returns null.
            if (style == null) {
                if (styleIds == null) {
                    return null
                }
                return if (styleIds.size == 1) {
                    globalStyles[styleIds[0]]
                } else if (styleIds.size > 1) {
                    // A fresh style gathers all entries, so the global styles are not modified on
                    // this path; names missing from the map chain null.
                    val chained = TtmlStyle()
                    for (id in styleIds) {
                        chained.chain(globalStyles[id])
                    }
                    chained
                } else {
                    null
                }
            }
            // With a base style, entries are added to it in place and the same instance is
            // returned. Names missing from globalStyles add null.
            if (styleIds != null && styleIds.size == 1) {
                style.chain(globalStyles[styleIds[0]])
            } else if (styleIds != null && styleIds.size > 1) {
                for (id in styleIds) {
                    style.chain(globalStyles[id])
                }
            }
            return style
        }
    }

    /**
     * Implementations receive only the flag; the base class keeps no state for it.
     */
    abstract fun setEnabled(enabled: Boolean)

    /**
     * Both the argument and the result are nullable, so an implementation may pass null through or
     * return null for a non-null input.
     */
    abstract fun applyTransformation(
        method: TransformationMethod?
    ): TransformationMethod?

    abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>?

    abstract fun loadAd(
        context: Context,
        layoutId: String,
        fileMetadata: Any,
        layoutChoice: Any,
        layoutParamSet: Any
    )

    /**
     * The parameter named key is the typed Context, while the one named context is untyped;
     * callers must pass arguments by position to match.
     */
    abstract fun showAd(
        key: Context,
        adUnitId: Any,
        listener: Any,
        context: Any
    )

    /**
     * The base class does not define readiness; each implementation decides what state makes this
     * return true.
     */
    abstract fun isReady(): Boolean

    abstract fun setActive(active: Boolean)
}
