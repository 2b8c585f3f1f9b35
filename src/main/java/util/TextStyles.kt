/*
 * Text helpers: a horizontal two-colour gradient over a text's width.
 */
package util

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

object TextStyles {
    @JvmStatic
    fun setGradient(textView: TextView, startColor: Int, endColor: Int) {
        val width = textView.paint.measureText(textView.text.toString())
        textView.paint.shader = LinearGradient(0f, 0f, width, textView.textSize, startColor, endColor, Shader.TileMode.CLAMP)
        textView.invalidate()
    }
}
