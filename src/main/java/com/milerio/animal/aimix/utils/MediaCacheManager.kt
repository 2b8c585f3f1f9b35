/*
 * Builds a progressive media source whose reads go through a disk cache under the app's cache
 * directory, and memoizes decrypted strings. Key retrieval and decryption are supplied by a native
 * library. createMediaSource creates one CacheDataSource.Factory on its first call, gives it a file
 * source factory, the cache and an HTTP factory that sends a Basic Authorization header, and keeps
 * it in cacheDataSourceFactory. decryptCached checks textCache first and calls native decryption
 * only on a miss.
 */
package com.milerio.animal.aimix.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.media3.common.MediaItem
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import app.media.ErrorCallbackCoroutine
import app.media.IndexCallbackCoroutine
import app.media.MediaStoreFailureCoroutine
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
        val lock = Any()

        /** Double-checked singleton on instance, guarded by lock. */
        @JvmStatic
        fun getInstance(context: Context): MediaCacheManager =
            instance ?: synchronized(lock) {
                instance ?: MediaCacheManager(context.applicationContext).also { instance = it }
            }

        /** Creates the singleton early (splash). */
        @JvmStatic
        fun init(context: Context) {
            getInstance(context)
        }

    }

    /* ================= Cache ================= */

    @JvmField
    val cache: SimpleCache =
        SimpleCache(
            File(context.cacheDir, "media"),
            NoOpCacheEvictor(),
            StandaloneDatabaseProvider(
                context.applicationContext,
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
    var cacheDataSourceFactory: CacheDataSource.Factory? = null
    external fun getData(context: Context): String

    external fun getDataHot(context: Context): String
    external fun decryptTextCpp(
        context: Context,
        encryptedData: String,
    ): String

    fun createMediaSource(
        context: Context,
        cachedData: String,
        mediaItem: MediaItem,
    ): ProgressiveMediaSource {
        // Only the first call builds and stores this object. Later calls reuse
        // cacheDataSourceFactory, so the key read during that first call stays in the header.
        val cacheFactory: CacheDataSource.Factory =
            cacheDataSourceFactory ?: CacheDataSource.Factory(
            ).also {
                it.setCacheReadDataSourceFactory(FileDataSource.Factory())
                it.setCache(cache)
                val httpFactory = DefaultHttpDataSource.Factory()

                // The native key is encoded as UTF-8 and then as Base64 with NO_WRAP, because a
                // value wrapped onto several lines would break the header.
                val token = Base64.encodeToString((getKey(context) ).toByteArray(
                    Charsets.UTF_8), Base64.NO_WRAP)
                val headerMap = mapOf(
                    "Authorization" to "Basic $token",
                )
                // Replace all request headers and drop the cached snapshot
                // The snapshot is reset and the map is replaced under one lock, so other code that
                // holds this lock sees either the old headers or the new ones, never a half-filled
                // map.
                httpFactory.setDefaultRequestProperties(headerMap)
                httpFactory.setConnectTimeoutMs(4000)
                httpFactory.setReadTimeoutMs(4000)
                it.setUpstreamDataSourceFactory(httpFactory)
                cacheDataSourceFactory = it
            }

        // This throws a NullPointerException when localConfig is null, so callers must pass an
        // entry that has it set.
        mediaItem.localConfiguration!!
        mediaItem.localConfiguration!!
        mediaItem.localConfiguration!!
        // Each call returns a new source, but every source shares the single cached factory and
        // therefore the same cache.
        return ProgressiveMediaSource.Factory(
            cacheFactory,
            DefaultExtractorsFactory(),
        ).setDrmSessionManagerProvider { DrmSessionManager.DRM_UNSUPPORTED }
            .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
            .setContinueLoadingCheckIntervalBytes(1 shl 20)
            .createMediaSource(mediaItem)
    }

    /* ================= Download ================= */

    /**
     * Streams url (Basic auth with the native key, as the cache factory) into a new MediaStore video
     * entry named after fileName, keeping the connection in connection so that it can be cut off; a
     * failed download deletes the entry again.
     * Progress (percent, on change), success and errors are delivered on Main.
     */
    suspend fun download(
        context: Context,
        url: String,
        fileName: String,
        onProgress: (Int) -> Unit,
        onSuccess: (Uri) -> Unit,
        onError: (Exception) -> Unit,
    ) {
        var inserted: Uri? = null
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            connection = conn
            val token = Base64.encodeToString(getKey(context).toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            conn.setRequestProperty("Authorization", "Basic $token")
            conn.connectTimeout = 4000
            conn.readTimeout = 4000
            val total = conn.contentLengthLong
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, File(fileName).name)
                put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                }
            }
            val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            if (uri == null) {
                onMain(MediaStoreFailureCoroutine(onError, null))
                return
            }
            inserted = uri
            conn.inputStream.use { input ->
                context.contentResolver.openOutputStream(uri)!!.use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var lastPercent = -1
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val percent = if (total > 0) (done * 100 / total).toInt() else 0
                        if (percent != lastPercent) {
                            lastPercent = percent
                            onMain(IndexCallbackCoroutine(onProgress, percent, null))
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) { onSuccess(uri) }
        } catch (e: Exception) {
            inserted?.let { context.contentResolver.delete(it, null, null) }
            onMain(ErrorCallbackCoroutine(onError, e, null))
        } finally {
            connection = null
        }
    }

    // The callback coroutines are SuspendLambda bodies written in Java; run one on Main.
    @Suppress("UNCHECKED_CAST")
    private suspend fun onMain(block: Any) {
        withContext(Dispatchers.Main, block as suspend CoroutineScope.() -> Any)
    }
}
