/*
 * Full-screen frame that hosts the try-again overlay on the evolution screen; eventBack is run by
 * its back icon and onDismiss when the overlay is taken away.
 */
package widgets

import android.content.Context
import android.widget.FrameLayout

class EvolutionOverlayView(context: Context) : FrameLayout(context) {
    var eventBack: (() -> Unit)? = null
    var onDismiss: () -> Unit = { }
}
