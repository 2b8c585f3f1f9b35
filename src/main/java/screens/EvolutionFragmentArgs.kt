/*
 * Navigation arguments of EvolutionFragment: the collection to fuse ("collection") and the screen
 * it was started from ("from": "from_main" or "from_notification").
 */
package screens

import android.os.Bundle
import androidx.navigation.NavArgs
import com.milerio.animal.aimix.data.local.entity.Collection

data class EvolutionFragmentArgs(val collection: Collection, val from: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EvolutionFragmentArgs {
            bundle.classLoader = EvolutionFragmentArgs::class.java.classLoader
            return EvolutionFragmentArgs(bundle.getParcelable<Collection>("collection")!!, bundle.getString("from")!!)
        }
    }
}
