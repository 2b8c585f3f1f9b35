/*
 * Navigation from See more to SlideVideoFragment (action navToSlideVideo, argument "slide").
 */
package screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.models.Slide

class SlideVideoDirections(val slide: Slide) : NavDirections {
    override fun getActionId(): Int = R.id.navToSlideVideo

    override fun getArguments(): Bundle = Bundle().apply { putParcelable("slide", slide) }
}
