/*
 * Action navToFail from Evolution to EvolutionFail, carrying "from".
 */
package screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.milerio.animal.aimix.R

data class EvolutionToFailDirection(val from: String) : NavDirections {
    override fun getActionId(): Int = R.id.navToFail

    override fun getArguments(): Bundle =
        Bundle().apply { putString("from", from) }
}
