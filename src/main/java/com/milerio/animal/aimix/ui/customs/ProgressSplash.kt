/*
 * Splash progress bar that repeatedly grows and shrinks a rounded rectangle from the left edge,
 * filled with a multi-color gradient. onSizeChanged fixes the gradient across the full width and
 * the corner radii at a quarter of the height, then calls advance to build the first path. onDraw
 * fills the path and calls advance again, which invalidates, so the animation runs as long as the
 * view keeps being drawn.
 */
package com.milerio.animal.aimix.ui.customs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.milerio.animal.aimix.R

import kotlin.math.max
import kotlin.math.min

class ProgressSplash : View {
    private val bounds = Rect()
    private val clipPath = Path()
    private val clipRect = RectF()
    private val paint = Paint()
    /**
     * Eight values: an x and a y radius for each of the four corners, as Path.addRoundRect
     * expects. The array stays empty until the first size change.
     */
    private var cornerRadii: FloatArray = floatArrayOf()

    private var direction = 1
    private val speed = 8

    private val gradientColors = intArrayOf(
        Color.parseColor("#24FFA0"),
        Color.parseColor("#29ECA6"),
        Color.parseColor("#39BCB8"),
        Color.parseColor("#526FD5"),
        Color.parseColor("#7306FC"),
        Color.parseColor("#7600FF"),
        Color.parseColor("#7109FF"),
        Color.parseColor("#6324FF"),
        Color.parseColor("#4E50FF"),
        Color.parseColor("#308CFF"),
        Color.parseColor("#0AD8FF"),
        Color.parseColor("#00EEFF")
    )

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        ContextCompat.getColor(context, R.color.shimmer_base)
        paint.apply {
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    // Moves the filled edge by one step, bouncing between both ends
    private fun advance() {
        var next = clipRect.right + (speed * direction)
        // Clamped to 0..width so the edge turns at either end; with a width of 300 the edge moves
        // in steps of 8 up to 300, then back down to 0.
        next = max(min(next, bounds.right.toFloat()), 0.0f)

        direction = when (next) {
            bounds.right.toFloat() -> -1
            0.0f -> 1
            else -> direction
        }

        clipRect.set(0f, 0f, next, bounds.bottom.toFloat())
        // The path is rebuilt at every step because its rectangle changes; reset drops the
        // previous shape so only one rectangle is filled.
        clipPath.reset()
        clipPath.addRoundRect(
            clipRect,
            cornerRadii,
            Path.Direction.CW
        )

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(
            clipPath,
            paint
        )
        advance()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The shader is anchored to the view width, so the bar uncovers the gradient rather than
        // stretching it; at half width only the first half of the colors shows.
        paint.shader = LinearGradient(0F, 0F, w * 1F, 0F, gradientColors, null, Shader.TileMode.CLAMP)
        // A 40 px tall view gets a radius of 10 on every corner.
        val radius = h / 4f
        cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        bounds.set(0, 0, w, h)
        advance()
    }
}
