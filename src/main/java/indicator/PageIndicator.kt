/*
 * Row of page dots under the intro pager. The filled dot follows the pager while it scrolls
 * (onScroll), so it slides between two dots during a swipe.
 */
package indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var count: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    private var position = 0f
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66FFFFFF }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = -0x1 }

    fun onScroll(offset: Float, position: Int) {
        this.position = position + offset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 4f
        val step = radius * 4
        val start = (width - step * (count - 1)) / 2f
        val cy = height / 2f
        for (i in 0 until count) {
            canvas.drawCircle(start + i * step, cy, radius, dotPaint)
        }
        if (count > 0) canvas.drawCircle(start + position * step, cy, radius, activePaint)
    }
}
