package ui

import com.milerio.animal.aimix.ui.customs.SlideImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// advances the slider every 3 seconds while the scope stays active
class AutoSlideCoroutine(val slider: SlideImageView) {

    suspend fun run(worker: CoroutineScope) {
        // The first slide happens only after an initial 3 second wait.
        delay(3000)
        autoSlide(worker)
    }

    private suspend fun autoSlide(worker: CoroutineScope) {
        // The loop always advances once before activity is checked.
        do {
            // Each step adds slider.slideStep to the current item. With a value of 1, this
            // moves one page.
            slider.binding?.let {
                it.viewPager.let { viewPager -> viewPager.currentItem = viewPager.currentItem + slider.slideStep }
            }
        } while (checkCoroutine(worker))
    }

    /**
     * Sleeps only while the scope is active. The delay throws CancellationException if the scope
     * is cancelled during the wait.
     */
    private suspend fun checkCoroutine(worker: CoroutineScope): Boolean {
        val isActive = worker.isActive
        if (isActive) {
            delay(3000)
        }
        return isActive
    }
}
