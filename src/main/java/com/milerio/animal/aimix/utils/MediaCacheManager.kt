/*
 * Builds a progressive media source whose reads go through a disk cache under the app's cache
 * directory, and memoizes decrypted strings. Key retrieval and decryption are supplied by a native
 * library. createDataSourceFactory creates one m_2 object on its first call, gives it a file
 * source factory, the cache and an HTTP factory that sends a Basic Authorization header, and keeps
 * it in client. decryptCached checks textCache first and calls native decryption only on a miss.
 */
package com.milerio.animal.aimix.utils

import ads.AdLoadState
import android.content.Context
import android.util.Base64
import cache.AppConfig
import cache.MediaCache
import com.facebook.login.m_2
import database.CacheDatabaseHelper
import debug.DebugFlags
import drm.DrmDefaults
import extractor.ExtractorSet
import http.RequestHeaders
import java.io.File
import java.net.HttpURLConnection
import java.util.LinkedHashMap
import media.MediaEntry
import mediasource.ProgressiveSource
import network.HttpSourceFactory
import progressive.ExtractorFactoryWrapper
import source.FileSourceFactory

class MediaCacheManager(context: Context) {
    /* ================= Singleton ================= */
    companion object {
        init {
            // This runs during the class's static initialization, so the library is loaded before
            // any instance can call its external functions; if the library cannot be found, class
            // initialization fails.
            System.loadLibrary("fusion_art_ai")
        }
        @Volatile
        @JvmField
        var instance: MediaCacheManager? = null
        @JvmField
        val lock = AdLoadState(17)

    }

    /* ================= Cache ================= */

    @JvmField
    val cache: MediaCache =
        MediaCache(
            File(context.cacheDir, "media"),
            AppConfig(),
            CacheDatabaseHelper(
                context.applicationContext,
                "exoplayer_internal.db",
                null,
                1,
            ),
        )
    /**
     * Entries are never removed; lookup and storage both happen only in decryptCached.
     */
    @JvmField
    val textCache = LinkedHashMap<String, String>()

    fun decryptCached(
        context: Context,
        encryptedData: String,
    ): String {
        // On a miss, native decryption runs once and its result is stored. A repeated input then
        // returns the stored string, and the context passed with it is not used.
        return textCache[encryptedData]
            ?: decryptTextCpp(context = context, encryptedData = encryptedData)
                .also { textCache[encryptedData] = it }
    }

    /* ================= DataSource Factory ================= */
    @JvmField
    var connection: HttpURLConnection? = null
    external fun getKey(context: Context): String
    @JvmField
    var client: m_2? = null
    external fun getData(context: Context): String

    external fun getDataHot(context: Context): String
    external fun decryptTextCpp(
        context: Context,
        encryptedData: String,
    ): String

    fun createDataSourceFactory(
        context: Context,
        cachedData: String,
        upstreamFactory: MediaEntry,
    ): ProgressiveSource {
        // Only the first call builds and stores this object. Later calls reuse client, so the key
        // read during that first call stays in the header.
        val cacheFactory: m_2 =
            client ?: m_2(
                24,
            ).also {
                it.d = FileSourceFactory()
                it.c = cache
                val httpFactory = HttpSourceFactory()

                // The native key is encoded as UTF-8 and then as Base64 with NO_WRAP, because a
                // value wrapped onto several lines would break the header.
                val token = Base64.encodeToString((getKey(context) ).toByteArray(
                    Charsets.UTF_8), Base64.NO_WRAP)
                val headerMap = mapOf(
                    "Authorization" to "Basic $token",
                )
                // Replace all request headers and drop the cached snapshot
                val properties = httpFactory.requestHeaders as RequestHeaders
                // The snapshot is reset and the map is replaced under one lock, so other code that
                // holds this lock sees either the old headers or the new ones, never a half-filled
                // map.
                synchronized(properties) {
                    properties.snapshot = null
                    (properties.headers as HashMap<String, String>).clear()
                    (properties.headers as HashMap<String, String>).putAll(headerMap)
                }
                httpFactory.connectTimeout = 4000
                httpFactory.readTimeout = 4000
                it.f = httpFactory
                client = it
            }

        // This throws a NullPointerException when localConfig is null, so callers must pass an
        // entry that has it set.
        upstreamFactory.localConfig!!
        upstreamFactory.localConfig!!
        upstreamFactory.localConfig!!
        // Each call returns a new source, but every source shares the single cached factory and
        // therefore the same cache.
        return ProgressiveSource(

            upstreamFactory,
            cacheFactory,
            ExtractorFactoryWrapper(ExtractorSet(), 8),
            DrmDefaults.NONE,
            DebugFlags(16),
            1 shl 20,
            false
        )
    }
}
