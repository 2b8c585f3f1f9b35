/*
 * Shimmer overlay that sweeps a slanted parallelogram across the view from left to right, shaded
 * by a transparent-to-white-to-transparent gradient, then starts again at the left. onSizeChanged
 * sets the bounds, derives the stripe size from them and builds the gradient over the full width.
 * Each onDraw fills the current stripe and calls advance, which moves it and invalidates, keeping
 * the loop going. While animating is false, onDraw and advance both return at once, so nothing is
 * drawn and the loop stops.
 */
package com.milerio.animal.aimix.ui.customs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.milerio.animal.aimix.R

import kotlin.math.max
import kotlin.math.min

class ShimmerLimit : View {
    private val bounds = Rect()
    private var stripePath = Path()
    private val paint = Paint()
    private var stripeWidth: Float = 0f
    private var stripeHeight: Float = 0f
    private var offset: Float = 0f

    /**
     * Gates both drawing and stepping; nothing in this class sets it to false.
     */
    private var animating = true

    private val speed = 16
    /**
     * Angle in degrees used to slant the stripe; advance turns it into a horizontal shift.
     */
    private val slantAngle = 30

    private val gradientColors = intArrayOf(
        Color.parseColor("#00FFFFFF"),
        Color.parseColor("#1AFFFFFF"),
        Color.parseColor("#33FFFFFF"),
        Color.parseColor("#4DFFFFFF"),
        Color.parseColor("#66FFFFFF"),
        Color.parseColor("#80FFFFFF"),
        Color.parseColor("#99FFFFFF"),
        Color.parseColor("#B3FFFFFF"),
        Color.parseColor("#CCFFFFFF"),
        Color.parseColor("#E6FFFFFF"),
        Color.parseColor("#E6FFFFFF"),
        Color.parseColor("#E6FFFFFF"),
        Color.parseColor("#CCFFFFFF"),
        Color.parseColor("#B3FFFFFF"),
        Color.parseColor("#99FFFFFF"),
        Color.parseColor("#80FFFFFF"),
        Color.parseColor("#66FFFFFF"),
        Color.parseColor("#4DFFFFFF"),
        Color.parseColor("#33FFFFFF"),
        Color.parseColor("#1AFFFFFF"),
        Color.parseColor("#00FFFFFF")
    )

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        ContextCompat.getColor(context, R.color.shimmer_base)
        paint.apply {
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    // Moves the slanted stripe to the right, wrapping back to the start at the end
    private fun advance() {
        if (!animating) {
            return
        }

        var next = offset + (speed)
        // Moves 16 px per frame, clamped to the width, and wraps to 0 at the right edge. For a
        // width of 100 the offset goes 16, 32, ..., 96, then 112 clamps to 100 and resets to 0.
        next = max(min(next, bounds.right.toFloat()), 0.0f)

        offset = next
        if (offset == bounds.right.toFloat()) {
            offset = 0.0f
        }

        stripePath.reset()
        val currOffset = offset
        val newStripePath = Path().apply {
            // tan of (90 - 30) degrees is about 1.73, so a 100 px tall view (stripeHeight 50)
            // slants the stripe about 86.6 px horizontally.
            val slantOffset = (Math.tan(((90 - slantAngle) / 180.0f) * Math.PI) * stripeHeight).toFloat()
            // The top edge is pushed right by slantOffset so that the bottom edge, pulled back
            // left by the same amount, is centered on offset.
            val stripeWidthOffset = currOffset - (stripeWidth / 2) + slantOffset
            moveTo(stripeWidthOffset, 0f)
            lineTo(stripeWidthOffset + stripeWidth, 0f)
            // The stripe spans twice stripeHeight, which is the full view height, with its bottom
            // edge shifted left by slantOffset.
            lineTo(stripeWidthOffset + stripeWidth - slantOffset, stripeHeight * 2f)
            lineTo(stripeWidthOffset - slantOffset, stripeHeight * 2f)
            lineTo(stripeWidthOffset, 0f)
            close()
        }

        stripePath = newStripePath
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!animating) {
            return
        }

        canvas.drawPath(
            stripePath,
            paint
        )
        advance()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = LinearGradient(0F, 0F, w * 1F, 0F, gradientColors, null, Shader.TileMode.CLAMP)
        bounds.set(0, 0, w, h)
        // Half the height and an eighth of the width; an 800x100 view gives a stripe 100 px wide
        // whose shape covers the full 100 px height.
        stripeHeight = bounds.bottom / 2f
        stripeWidth = bounds.right / 8f
        advance()
    }
}
