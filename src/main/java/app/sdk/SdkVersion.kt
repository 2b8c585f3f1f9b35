/*
 * Reports the running Android version, treating a preview build whose codename has reached a
 * target as that release.
 */
package app.sdk

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

/** Checks the Android version, including unreleased preview builds. */
object SdkVersion {
    @JvmField
    val extensionLevel: Int = 0

    init {
        if (Build.VERSION.SDK_INT >= 30) {
            SdkExtensions.getExtensionVersion(30)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            SdkExtensions.getExtensionVersion(31)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            SdkExtensions.getExtensionVersion(33)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }

    /** Preview codenames such as VanillaIceCream are marked with a non-REL release identifier. */
    fun isPreviewAtLeast(target: String, release: String): Boolean {
        if ("REL" == release) {
            return false
        }
        // Compares uppercased names with Locale.ROOT so the device locale cannot alter them:
        // "UpsideDownCake" sorts before "VanillaIceCream" and gives false, while an equal codename
        // gives true.
        return release.uppercase(Locale.ROOT).compareTo(target.uppercase(Locale.ROOT)) >= 0
    }

    /**
     * True on API 35 and above, or on API 34 when the codename is a preview at or past
     * VanillaIceCream.
     */
    fun isAtLeastAndroid15(): Boolean = Build.VERSION.SDK_INT >= 35 ||
        (Build.VERSION.SDK_INT >= 34 && isPreviewAtLeast("VanillaIceCream", Build.VERSION.CODENAME))
}
