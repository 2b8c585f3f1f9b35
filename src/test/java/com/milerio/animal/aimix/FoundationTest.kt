/*
 * Robolectric checks of the app's groundwork. They cover the Application class the manifest
 * starts, literal resource ids that must match the generated R values, SdkVersion's handling of
 * preview codenames, and BufferSourceAdapter carrying its provider's headers into a response.
 */
package com.milerio.animal.aimix

import android.content.Context
import androidx.core.content.ContextCompat
import app.io.BufferSourceAdapter
import app.sdk.SdkVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import streams.HeaderProvider

@RunWith(RobolectricTestRunner::class)
class FoundationTest : AppTest() {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()


    @Test
    fun theManifestStartsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // The Application must publish itself in App.instance and its applicationContext in
        // App.appContext.
        assertSame(app, App.instance)
        assertSame(app.applicationContext, App.appContext)
    }

    @Test
    fun numericIdsInTheCodeResolveToTheirResources() {
        // Literal ids used elsewhere in code must equal the generated R constants; any change in
        // resource numbering breaks these assertions.
        assertEquals(2131558433, R.layout.activity_splash)
        assertEquals(2131362344, R.id.btn_play)
        assertEquals(2131951621, R.raw.gif_evolution_loading)
        // The string resource at this literal id must point at the local loopback host.
        assertTrue(ContextCompat.getString(context, 2132017467).startsWith("http://127.0.0.1"))
        assertNotNull(ContextCompat.getDrawable(context, 2131231364))
        // The raw resource is read whole; a GIF file starts with the six-byte "GIF89a" signature.
        val gif = context.resources.openRawResource(2131951631).use { it.readBytes() }
        assertEquals("GIF89a", String(gif, 0, 6))
    }

    @Test
    fun versionCheckTreatsPreviewCodenamesAsTheirRelease() {
        assertTrue(SdkVersion.isAtLeastAndroid15())
        // A release build ("REL") and an earlier codename both give false, while the matching
        // codename gives true.
        assertFalse(SdkVersion.isPreviewAtLeast("VanillaIceCream", "REL"))
        assertTrue(SdkVersion.isPreviewAtLeast("VanillaIceCream", "VanillaIceCream"))
        assertFalse(SdkVersion.isPreviewAtLeast("VanillaIceCream", "UpsideDownCake"))
    }

    @Test
    fun aResponseIsBuiltWithItsProvidersHeaders() {
        val headers = mapOf("Content-Type" to "video/mp4")
        // An anonymous HeaderProvider supplies the map, and the built response must carry an equal
        // map of headers.
        assertEquals(headers, BufferSourceAdapter(object : HeaderProvider { override fun headers() = headers }).buildResponse().headers)
    }
}
