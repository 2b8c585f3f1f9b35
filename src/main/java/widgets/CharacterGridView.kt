/*
 * Character tile of the AI-fusion category rows: shows the avatar; a tap runs UiEventHandler kind 1.
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CharacterGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
