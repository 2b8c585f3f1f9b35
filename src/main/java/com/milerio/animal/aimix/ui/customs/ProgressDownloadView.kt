/*
 * Hand-drawn download indicator: a rectangular border whose color reflects a state code. While
 * downloading, it also shows a dark fill that fades, a white stroke tracing the border clockwise
 * and a centered percent label. render takes a 0..100 percent, switches to state 1 and calls
 * setProgress, which recomputes the fill alpha, the path and the label position before
 * invalidating. onSizeChanged rebuilds both rectangles from the new size and reapplies the current
 * progress, so a resize keeps the drawing consistent.
 */
package com.milerio.animal.aimix.ui.customs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

class ProgressDownloadView : View {
    private var progress: Float = 0f
    /**
     * State code read by onDraw: 0 and 1 give a gray border, 2 green and -1 red. Only state 1
     * draws the fill, the progress stroke and the text.
     */
    private var state: Int = 0

    /**
     * Stroke width in pixels; strokeRect is inset by half of it so the whole stroke stays inside
     * the view.
     */
    private val strokeWidth = 10
    private val fillAlpha = 150
    private val fillRed = 27
    private val fillGreen = 27
    private val fillBlue = 30

    private val progressRect = RectF()
    private val strokeRect = RectF()
    private val progressPath: Path = Path()

    private val progressPaint: Paint
    private val trackPaint: Paint
    private val fillPaint: Paint
    private val textPaint: Paint

    private val grayColor = "#CC494949"
    private val redColor = "#D80000"
    private val greenColor = "#00D822"

    /**
     * Label text and its baseline origin, recomputed by updateTextPosition whenever progress or
     * size changes.
     */
    private var percentText: String = "0%"
    private var textX: Float = 0f
    private var textY: Float = 0f

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val tf = Typeface.createFromAsset(context.assets, "utm_nokia.ttf")

        progressPaint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeWidth = this@ProgressDownloadView.strokeWidth * 1.0f
            color = Color.parseColor("#FFFFFFFF")
        }

        trackPaint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeWidth = this@ProgressDownloadView.strokeWidth * 1.0f
            color = Color.parseColor(grayColor)
        }

        fillPaint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            color = Color.argb(fillAlpha, fillRed, fillGreen, fillBlue)
        }

        textPaint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textSize = 40f
            color = Color.parseColor("#FFFFFFFF")
            typeface = tf
        }
    }

    fun setState(state: Int) {
        this.state = state
        // Only the border color changes here. A value outside these four keeps the previous color,
        // and onDraw then draws nothing because it has no branch for that value.
        when (state) {
            0 -> trackPaint.color = Color.parseColor(grayColor)
            1 -> trackPaint.color = Color.parseColor(grayColor)
            2 -> trackPaint.color = Color.parseColor(greenColor)
            -1 -> trackPaint.color = Color.parseColor(redColor)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        when(state) {
            0 -> {
                canvas.drawRect(strokeRect, trackPaint)
            }

            1 -> {
                canvas.drawRect(progressRect, fillPaint)
                canvas.drawRect(strokeRect, trackPaint)
                canvas.drawPath(progressPath, progressPaint)
                canvas.drawText(percentText, textX, textY , textPaint)
            }

            2 -> {
                canvas.drawRect(strokeRect, trackPaint)
            }

            -1 -> {
                canvas.drawRect(strokeRect, trackPaint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // progressRect covers the whole view and serves as the fill area. strokeRect is inset 5 px
        // on every side so the border is not clipped; a 200x80 view gives 5..195 by 5..75.
        progressRect.set(0f, 0f, w * 1.0f, h * 1.0f)
        strokeRect.set(strokeWidth/2f, strokeWidth/2f, w-(strokeWidth/2f), h-(strokeWidth/2f))
        updatePath(progress)
        updateTextPosition()
        invalidate()
    }

    /** Progress in percent (0..100) from the Download screen: switches to the progress state. */
    fun render(percent: Float) {
        // State 1 must be set so onDraw reaches the branch that draws progress; the percent is
        // scaled to the 0..1 range setProgress expects, so 40 becomes 0.4.
        setState(1)
        setProgress(percent / 100f)
    }

    fun setProgress(progress: Float) {
        // Fill alpha falls linearly from 150 at progress 0 to 0 at progress 1, so the dark overlay
        // clears as the download advances; at 0.4 it is 150 - 60 = 90.
        fillPaint.color =  Color.argb((fillAlpha * 1f - (fillAlpha * progress)).toInt(), fillRed, fillGreen, fillBlue)
        this.progress = progress
        updatePath(progress)
        updateTextPosition()
        invalidate()
    }

    // Traces the border clockwise from the top-left corner, one side per quarter of progress
    private fun updatePath(progress: Float) {
        progressPath.reset()

        progressPath.moveTo(0f, strokeRect.top)
        // Each branch completes the earlier sides and draws part of the next one, with moveTo
        // restarting the line at the next corner. For 0.4 the top edge is drawn in full and the
        // right edge runs down 0.6 of the height, since (0.4 - 0.25) / 0.25 = 0.6.
        if (progress <= 0.25) {
            progressPath.lineTo(progressRect.right * (progress / 0.25f), strokeRect.top)
        } else {
            progressPath.lineTo(progressRect.right, strokeRect.top)
            progressPath.moveTo(strokeRect.right, strokeRect.top)
            if (progress <= 0.5) {
                progressPath.lineTo(strokeRect.right, progressRect.bottom * ((progress - 0.25f) / 0.25f))
            } else {
                progressPath.lineTo(strokeRect.right, progressRect.bottom)
                progressPath.moveTo(strokeRect.right, strokeRect.bottom)
                if (progress <= 0.75) {
                    // The bottom edge runs right to left, so its end x is the right side minus the
                    // share already covered.
                    progressPath.lineTo(progressRect.right - (progressRect.right * ((progress - 0.5f) / 0.25f)), strokeRect.bottom)
                } else {
                    progressPath.lineTo(0f, strokeRect.bottom)
                    progressPath.moveTo(strokeRect.left, strokeRect.bottom)
                    if (progress <= 1) {
                        progressPath.lineTo(strokeRect.left, progressRect.bottom - (progressRect.bottom * ((progress - 0.75f) / 0.25f)))
                    }
                }
            }
        }
    }

    private fun updateTextPosition() {
        // The percentage is truncated, so 0.999 shows "99%".
        percentText = "${(progress * 100).toInt()}%"
        val textWidth = textPaint.measureText(percentText)
        val textHeight = textPaint.descent() - textPaint.ascent()
        textX = (width - textWidth) / 2
        // Centers the text horizontally and puts the baseline half the text height below the
        // vertical center; a height of 80 with a text height of 40 gives a baseline at 60.
        textY = (height + textHeight) / 2
    }
}
