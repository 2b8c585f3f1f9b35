/*
 * Navigation from a home category row to SeeMoreFragment (action navToSeeMore, argument
 * "category").
 */
package screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.models.SeeMore

class SeeMoreDirections(val category: SeeMore) : NavDirections {
    override fun getActionId(): Int = R.id.navToSeeMore

    override fun getArguments(): Bundle = Bundle().apply { putParcelable("category", category) }
}
