/*
 * A view whose click runs onAction (UiEventHandler kind 2).
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var onAction: () -> Unit = {}
}
