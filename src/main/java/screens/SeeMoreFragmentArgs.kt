/*
 * Navigation arguments of SeeMoreFragment: the category (title and items), key "category".
 */
package screens

import android.os.Bundle
import androidx.navigation.NavArgs
import com.milerio.animal.aimix.models.SeeMore

class SeeMoreFragmentArgs(val category: SeeMore) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SeeMoreFragmentArgs {
            bundle.classLoader = SeeMore::class.java.classLoader
            @Suppress("DEPRECATION")
            return SeeMoreFragmentArgs(bundle.getParcelable<SeeMore>("category")!!)
        }
    }
}
