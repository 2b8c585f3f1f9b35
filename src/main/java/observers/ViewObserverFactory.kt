/*
 * Lazy initializer of the carousel: kind 1 builds the SlideViewObserver of the slider.
 */
package observers

import com.milerio.animal.aimix.ui.customs.SlideImageView
import ui.SlideViewObserver

class ViewObserverFactory(val slider: SlideImageView, val kind: Int) : () -> Any {
    override fun invoke(): Any = SlideViewObserver(slider)
}
