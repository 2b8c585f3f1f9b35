/*
 * Endless loading bar: a pill-shaped translucent track with a gradient pill on top whose right
 * edge slides back and forth. onSizeChanged sets the track bounds, the corner radius and a
 * gradient spanning the full width, then takes the first step. Each onDraw draws both shapes and
 * calls advance, which moves the edge and invalidates, so the view keeps redrawing itself while it
 * is drawn.
 */
package com.milerio.animal.aimix.ui.customs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.milerio.animal.aimix.R

import kotlin.math.max
import kotlin.math.min

class ProgressLoadingEvolution : View {
    private val bounds = Rect()
    private val basePaint= Paint()
    private val gradientPaint= Paint()
    private val fullRect = RectF()
    private var gradientRect = RectF()
    private var cornerRadius: Float = 0f
    private val gradientColors = intArrayOf(
        Color.parseColor("#00FFFB"), Color.parseColor("#00FF62")
    )
    /**
     * +1 grows the bar and -1 shrinks it; advance flips it at either end.
     */
    private var direction = 1
    private val speed = 8

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        ContextCompat.getColor(context, R.color.shimmer_base)
        basePaint.apply {
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
        }

        gradientPaint.apply {
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    // Moves the filled edge by one step, bouncing between both ends
    private fun advance() {
        var next = fullRect.right + (speed * direction)
        // The step is clamped to 0..width, and reaching either end flips direction. With a width
        // of 100 and the edge at 96, 96 + 8 = 104 clamps to 100 and the bar starts shrinking.
        next = max(min(next, bounds.right.toFloat()), 0.0f)

        direction = when (next) {
            bounds.right.toFloat() -> -1
            0.0f -> 1
            else -> direction
        }

        fullRect.set(0f, 0f, next, bounds.bottom.toFloat())
        // After this assignment gradientRect and fullRect are the same object, so later set calls
        // on fullRect also move the drawn rectangle.
        gradientRect = fullRect
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val fullRectF = RectF(bounds)
        canvas.drawRoundRect(
            fullRectF,
            cornerRadius,
            cornerRadius,
            basePaint
        )
        canvas.drawRoundRect(
            gradientRect,
            cornerRadius,
            cornerRadius,
            gradientPaint
        )
        advance()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        basePaint.color =  Color.parseColor("#26FFFFFF")
        // The gradient spans the whole view width rather than the bar, so a short bar shows only
        // the start of the color range.
        gradientPaint.shader = LinearGradient(0F, 0F, w * 1F, 0F, gradientColors, null, Shader.TileMode.CLAMP)
        // Half the height gives fully rounded ends; a 40 px tall view gets a radius of 20.
        cornerRadius = h / 2f
        bounds.set(0, 0, w, h)
        advance()
    }
}
