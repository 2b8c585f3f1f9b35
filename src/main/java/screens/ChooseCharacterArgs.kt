/*
 * Navigation arguments of ChooseCharacterFragment: the character whose couples are shown, under
 * the key "character".
 */
package screens

import android.os.Bundle
import androidx.navigation.NavArgs
import com.milerio.animal.aimix.data.remote.models.Character

data class ChooseCharacterArgs(val character: Character) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChooseCharacterArgs {
            bundle.classLoader = ChooseCharacterArgs::class.java.classLoader
            return ChooseCharacterArgs(bundle.getParcelable<Character>("character")!!)
        }
    }
}
