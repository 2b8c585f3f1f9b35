/*
 * Navigation arguments of EvolutionFailFragment: the origin of the flow under the key "from".
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

data class EvolutionFailFragmentArgs(val from: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EvolutionFailFragmentArgs =
            EvolutionFailFragmentArgs(bundle.getString("from")!!)
    }
}
