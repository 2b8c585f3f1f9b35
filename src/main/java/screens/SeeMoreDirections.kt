/*
 * Home category row → see-more action with the category.
 */
package screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.models.SeeMore

/**
 * Puts the category under key "category" for the navToSeeMore action. getArguments builds a new
 * Bundle on each call, and SeeMoreFragmentArgs.fromBundle reads it back.
 */
data class SeeMoreDirections(val category: SeeMore) : NavDirections {
    override fun getActionId(): Int = R.id.navToSeeMore

    override fun getArguments(): Bundle = Bundle().apply { putParcelable("category", category) }
}
