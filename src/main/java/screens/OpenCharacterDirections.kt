/*
 * Home → choose-character action with the tapped character.
 */
package screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.data.remote.models.Character

data class OpenCharacterDirections(val character: Character) : NavDirections {
    override fun getActionId(): Int = R.id.navToChooseCharacter

    /**
     * "character" is the key ChooseCharacterArgs.fromBundle reads, and that reader throws when the
     * key is missing, so both must stay in step.
     */
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("character", character) }
}
