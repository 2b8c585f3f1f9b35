/*
 * Action navToResult from Evolution to Result, carrying "collection" and "from".
 */
package screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.data.local.entity.Collection

data class EvolutionToResultDirection(val collection: Collection, val from: String) : NavDirections {
    override fun getActionId(): Int = R.id.navToResult

    override fun getArguments(): Bundle =
        Bundle().apply {
            // The collection is stored as a Parcelable, so the receiving side must read it back
            // with getParcelable under this same key.
            putParcelable("collection", collection)
            putString("from", from)
        }
}
