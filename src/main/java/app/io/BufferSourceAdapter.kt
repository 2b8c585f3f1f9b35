/*
 * Adapts one untyped source object to several interfaces: byte reading, response building, task
 * callbacks, session logging, purchase results and app-open ad events. Each method casts source to
 * the type it needs. So one instance serves only the group of methods whose type matches the held
 * source. The ByteBuffer constructor sets big-endian order, so the unsigned reads treat the first
 * byte as the high one. Reads advance the buffer's position and signal its end by returning -1 or
 * throwing EndOfBufferException. Ad events are forwarded only when the ad's callback is set.
 */
package app.io

import android.util.Log
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import preconditions.Checks
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import streams.BufferedSourceImpl
import streams.HeaderProvider
import streams.ResponseBody
import streams.ResponseBuilder
import streams.SourceFactory
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.TransportFactory
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.TransportScheduleCallback
import com.google.firebase.inject.Provider
import com.google.ads.mediation.pangle.renderer.PangleAppOpenAd
import app.billing.BillingManager

/**
 * Each method casts source to the one type it needs (ByteBuffer, HeaderProvider, CountDownLatch,
 * Provider<TransportFactory>, BillingManager or PangleAppOpenAd), so a method whose type differs
 * from the held source throws ClassCastException.
 */
class BufferSourceAdapter(@JvmField var source: Any?) : BufferSource, OnSuccessListener<Any>, OnFailureListener, OnCanceledListener, PAGAppOpenAdInteractionListener {
    companion object {
        fun createDefault(): BufferedSourceImpl {
            // The non-null assertion throws when SourceFactory has no instance.
            val factory = SourceFactory.instance!!
            return BufferedSourceImpl(factory)
        }
    }

    constructor() : this(null)

    constructor(buffer: ByteBuffer) : this(buffer as Any) {
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    /**
     * The left operand is read first, so bytes 0x01 then 0x02 yield (1 shl 8) or 2 = 258.
     */
    override fun readUnsignedShort() =
        ((readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt())

    override fun readInto(count: Int, sink: ByteArray): Int {
        val buffer = source as ByteBuffer
        // Bytes are copied into the start of sink. For example, with count 10 and 4 bytes
        // remaining, 4 are copied and 4 is returned, and the next call returns -1. A count of 0
        // also returns -1.
        val loadSize = min(count, buffer.remaining())
        if (loadSize == 0) return -1
        buffer.get(sink, 0, loadSize)
        return loadSize
    }

    override fun readUnsignedByte(): Short {
        val buffer = source as ByteBuffer
        if (buffer.remaining() < 1) throw EndOfBufferException()
        // Masking with 0xff turns a signed byte such as -1 into 255.
        return (buffer.get().toInt() and 0xff).toShort()
    }

    fun buildResponse(): ResponseBuilder {
        val responseHeaders = (source as HeaderProvider).headers()

        val body = ResponseBody()

        val out = ResponseBuilder()
        // The headers must be non-empty for this check to pass. The body attached below is always
        // a new ResponseBody.
        Checks.check(!responseHeaders.isEmpty())
        out.headers = responseHeaders
        out.body = body
        return out
    }

    override fun skip(byteCount: Long): Long {
        val buffer = source as ByteBuffer
        // The skip is clamped to the remaining bytes. For example, with 3 remaining and byteCount
        // 10, the position moves by 3 and 3 is returned.
        val loadSize = min(buffer.remaining().toLong(), byteCount).toInt()
        (buffer as Buffer).position(buffer.position() + loadSize)
        return loadSize.toLong()
    }

    /**
     * Failure, success and cancellation each count the latch down once, so a thread waiting on it
     * resumes whatever the outcome.
     */
    override fun onFailure(exception: Exception) {
        (source as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (source as CountDownLatch).countDown()
    }

    override fun onCanceled() {
        (source as CountDownLatch).countDown()
    }

    fun sendSessionEvent(sessionEvent: Any) {
        // The provider gives the datatransport factory.
        @Suppress("UNCHECKED_CAST")
        val firelogClient = (source as Provider<TransportFactory>).get()

        // The payload is serialized by calling toString and encoding the result as bytes, labeled
        // as json.
        val transport = firelogClient.getTransport("FIREBASE_APPQUALITY_SESSION", Any::class.java,
            Encoding.of("json"), Transformer<Any, ByteArray> { it.toString().toByteArray() }
        )

        val payload = Event.ofData(sessionEvent)

        // The schedule callback ignores its result, so a failed send goes unnoticed here.
        transport.schedule(payload, TransportScheduleCallback { });
    }

    fun onPurchasesResult(purchaseDetailList: List<Any?>) {
        Log.d("AcmeBilling", "purchasesResult: $purchaseDetailList")

        val billingManager = source as BillingManager

        // The callback receives the manager's isInitialized flag and a fixed message. This happens
        // before purchases are checked, whatever the list contains.
        billingManager.productsCallback.invoke(billingManager.isInitialized, "Billing is installed")
        val isAcknowledged = AtomicBoolean(false)

        val hasPurchases = billingManager.hasPurchases()

        if (hasPurchases == true) {
        } else {
        }
    }

    override fun onAdClicked() {
        // Each ad event is forwarded only when the ad has a callback set.
        val adListener = (source as PangleAppOpenAd).appOpenAdCallback
        if(adListener != null) {
            adListener.reportAdClicked()
        }
    }

    override fun onAdDismissed() {
        val adListener = (source as PangleAppOpenAd).appOpenAdCallback
        if(adListener != null) {
            adListener.onAdClosed()
        }
    }

    override fun onAdShowed() {
        val ad = source as PangleAppOpenAd
        val adListener = ad.appOpenAdCallback
        if(adListener != null) {
            adListener.onAdOpened()
            // The impression is reported right after the opened event, through the same callback.
            ad.appOpenAdCallback!!.reportAdImpression()
        }
    }
}
