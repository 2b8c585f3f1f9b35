/*
 * TaggedCallback implements many unrelated callback interfaces in one immutable class, and its
 * integer type selects the behaviour of create, apply, invoke, onApplyWindowInsets and
 * createExtractorConstructor. The remaining methods ignore type and do one fixed thing each.
 * create hands out executors, and accept shuts down an ExecutorService passed to it. apply either
 * reads transport contexts from a SQLite database, projects a Pair or wraps a TrackInfo, depending
 * on type.
 */
package app.player

import tracks.TrackCallback
import tracks.TrackInfo

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import playback.BundleReader
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.common.Player

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View

import com.milerio.animal.aimix.ui.customs.SlideImageView
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.components.ComponentFactory
import com.tellarex.ads.control.helper.interstitial.NativeFullActivity

import com.google.firebase.components.ComponentContainer
import androidx.core.util.Consumer
import androidx.media3.extractor.wav.WavExtractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.common.ColorInfo
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.ExoTimeoutException
import mapping.Transformer
import com.google.android.datatransport.runtime.util.PriorityMapping
import signals.Signal
import signals.SignalHandler
import com.google.android.datatransport.runtime.TransportContext
import wrappers.TrackWrapper

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class TaggedCallback(val type: Int) : SignalHandler, Transformer, OnApplyWindowInsetsListener, ComponentFactory<Any>,
    OnFailureListener, Consumer<Any?>, BundleReader, ListenerSet.Event<Player.Listener>, ExtractorsFactory, TrackCallback {

    override fun create(container: ComponentContainer): Any {
        return when (type) {
            // Types 4, 5 and 6 each get a new single-thread scheduled executor per call.
            4, 5, 6 -> Executors.newSingleThreadScheduledExecutor()
            else -> {
                // Every type other than 4, 5 and 6 gets the main-thread executor.
                Executor { Handler(Looper.getMainLooper()).post(it) }
            }
        }
    }

    override fun apply(input: Any?): Any? {
        return when (type) {
            22 -> {
                // Type 22 returns only transport contexts that have at least one event. The join
                // repeats a context for each of its events, and DISTINCT collapses those repeats
                // to one row. Column 0 (_id) is selected but never read.
                val sqLiteDatabase = input as SQLiteDatabase
                val cursor =
                    sqLiteDatabase.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    )
                // The finally block closes the cursor even when decoding or building a context
                // throws partway through the loop.
                try {
                    val contexts = mutableListOf<Any?>()
                    while (cursor.moveToNext()) {
                        val contextBuilder = TransportContext.builder()
                        contextBuilder.setBackendName(cursor.getString(1))
                        contextBuilder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                        // Extras are stored as a nullable Base64 string in the db.
                        val extras = cursor.getString(3)
                        // A null extras column stays null instead of being decoded. The flag 0 is
                        // Base64.DEFAULT.
                        contextBuilder.setExtras(if (extras == null) null else Base64.decode(extras, 0))
                        contexts.add(contextBuilder.build())
                    }
                    return contexts
                } finally {
                    cursor.close()
                }
            }

            // Types 1 and 2 return the pair's first and second element. Any type that is not 22, 1
            // or 2 wraps the input, which then must be a TrackInfo or the cast throws.
            1 -> (input as Pair<*, *>).first
            2 -> (input as Pair<*, *>).second
            else -> TrackWrapper(input as TrackInfo)
        }
    }

    /**
     * shutdown stops new submissions but lets already queued tasks run to completion; a
     * non-ExecutorService value throws ClassCastException.
     */
    override fun accept(value: Any?) {
        (value as ExecutorService).shutdown()
    }

    /**
     * Signals are accepted and ignored.
     */
    override fun handle(signal: Signal) {
    }

    /**
     * Each call returns a new array holding only a fresh WavExtractor.
     */
    override fun createExtractors(): Array<Extractor> {
        return arrayOf(WavExtractor())
    }

    override fun fromBundle(bundle: Bundle): Any {
        return ColorInfo.fromBundle(bundle)
    }

    /**
     * Type 28 reports a player error wrapping a release-operation timeout with code 1003; every
     * other type reports that the first frame was rendered.
     */
    override fun invoke(listener: Player.Listener) {
        when (type) {
            28 ->
                listener.onPlayerError(
                    ExoPlaybackException.createForUnexpected(
                        ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE),
                        1003
                    )
                )

            else -> listener.onRenderedFirstFrame()
        }
    }

    /**
     * The failure is only logged and is not rethrown or retried.
     */
    override fun onFailure(e: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Reading these fields makes sure the owning classes are initialized.
        when (type) {
            3 -> SlideImageView.defaultIndex
            8 -> NativeFullActivity.preloadedAdConfig
        }
        // Left, top and right padding follow the system bars while bottom padding is forced to 0.
        // The insets are returned unconsumed, so child views still receive them.
        val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, /* bottom */ 0)
        return insets
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Type 23 returns FlacExtractor's int constructor only when FlacLibrary reports it is
     * available, and otherwise returns null. Every other type returns MidiExtractor's no-argument
     * constructor. A missing class or method surfaces as the declared exceptions.
     */
    fun createExtractorConstructor(): Constructor<*>? {
        var constructor: Constructor<*>? = null
        when (type) {
            23 -> {
                // Comparing through Boolean.TRUE.equals treats a null or non-Boolean result from
                // isAvailable as unavailable instead of throwing.
                if (java.lang.Boolean.TRUE.equals(
                        Class.forName(
                            "androidx.media3.decoder.flac." +
                                    "FlacLibrary"
                        )
                            .getMethod("isAvailable")
                            .invoke(
                                /* obj= */null
                            )
                    )
                ) {
                    constructor = Class.forName(
                        "androidx.media3.decoder.flac." +
                                "FlacExtractor"
                    )
                        .asSubclass(Extractor::class.java)
                        .getConstructor(
                            Int::class.javaPrimitiveType
                        )
                }
            }

            else -> {
                constructor =
                    Class.forName("androidx.media3.decoder.midi." + "MidiExtractor")
                        .asSubclass(Extractor::class.java)
                        .getConstructor()
            }
        }
        return constructor
    }
}
