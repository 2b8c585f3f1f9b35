/*
 * Dot indicator of a pager: count dots, the current one moving with onScroll(offset, position).
 */
package indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws count evenly spaced grey dots and one white dot at a fractional pager position, so the
 * white dot slides between the grey ones while the page scrolls.
 */
class PageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var count = 3
    private var position = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Adds the scroll offset to the page index. For example, page 1 with offset 0.5 puts the white
     * dot halfway between the second and third dots; invalidate then asks for a redraw.
     */
    fun onScroll(offset: Float, position: Int) {
        this.position = position + offset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Splits the width into count + 1 gaps, so the dots sit at step, 2·step and so on and
        // never at an edge. For example, width 400 and count 3 gives step 100 and dots at 100, 200
        // and 300.
        val step = width / (count + 1f)
        val radius = height / 4f
        paint.color = Color.GRAY
        for (i in 0 until count) canvas.drawCircle(step * (i + 1), height / 2f, radius, paint)
        paint.color = Color.WHITE
        // Drawn after the grey dots so it covers the dot of the current page.
        canvas.drawCircle(step * (position + 1), height / 2f, radius, paint)
    }
}
