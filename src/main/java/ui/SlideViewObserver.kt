/*
 * Runs the carousel auto-slide while the owner is started and cancels it when the owner stops.
 */
package ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.milerio.animal.aimix.ui.customs.SlideImageView
import kotlinx.coroutines.launch

class SlideViewObserver(val slider: SlideImageView) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        slider.autoSlideJob?.cancel()
        slider.autoSlideJob = owner.lifecycleScope.launch { AutoSlideCoroutine(slider).run(this) }
    }

    override fun onStop(owner: LifecycleOwner) {
        slider.autoSlideJob?.cancel()
        slider.autoSlideJob = null
    }
}
