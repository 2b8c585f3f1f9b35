/*
 * Stand-in for media3's Bundleable.Creator, gone in media3 1.4: rebuilds a value from a Bundle.
 */
package playback

import android.os.Bundle

interface BundleReader {
    fun fromBundle(bundle: Bundle): Any
}
