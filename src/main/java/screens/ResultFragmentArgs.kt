/*
 * Navigation arguments of ResultFragment: the fused collection ("collection") and the origin of
 * the flow ("from").
 */
package screens

import android.os.Bundle
import androidx.navigation.NavArgs
import com.milerio.animal.aimix.data.local.entity.Collection

data class ResultFragmentArgs(val collection: Collection, val from: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResultFragmentArgs {
            bundle.classLoader = ResultFragmentArgs::class.java.classLoader
            return ResultFragmentArgs(bundle.getParcelable<Collection>("collection")!!, bundle.getString("from")!!)
        }
    }
}
