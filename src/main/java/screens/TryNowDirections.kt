/*
 * Home carousel → evolution action with the chosen collection, from the main screen.
 */
package screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.data.local.entity.Collection

data class TryNowDirections(val collection: Collection) : NavDirections {
    override fun getActionId(): Int = R.id.navToTryNow

    override fun getArguments(): Bundle = Bundle().apply {
        putParcelable("collection", collection)
        putString("from", "from_main")
    }
}
