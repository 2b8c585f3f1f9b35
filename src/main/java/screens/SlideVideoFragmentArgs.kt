/*
 * Navigation arguments of SlideVideoFragment: the slide (title, collections, selected position),
 * key "slide".
 */
package screens

import android.os.Bundle
import androidx.navigation.NavArgs
import com.milerio.animal.aimix.models.Slide

class SlideVideoFragmentArgs(val slide: Slide) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SlideVideoFragmentArgs {
            bundle.classLoader = Slide::class.java.classLoader
            @Suppress("DEPRECATION")
            return SlideVideoFragmentArgs(bundle.getParcelable<Slide>("slide")!!)
        }
    }
}
