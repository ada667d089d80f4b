package com.cyralia.connected.reader.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cyralia.connected.reader.utils.Corners
import org.opencv.core.Point
import org.opencv.core.Size
import kotlin.math.hypot
import kotlin.math.min

/**
 * Overlay drawn over the picture of the crop screen. It must cover the same area as the picture's
 * ImageView, which shows the picture fit-centred (ImageView's default). It outlines the corners to
 * crop and lets the user drag each corner; the corners are kept in picture coordinates.
 */
class PaperRectangle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val corners = ArrayList<Point>()
    private var pictureSize = Size()
    private var dragged = -1
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.CYAN
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
    }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.CYAN
        style = Paint.Style.FILL
    }

    /** Shows these corners of a picture of the given size. */
    fun onCorners2Crop(corners: Corners, size: Size) {
        this.corners.clear()
        corners.corners.forEach { this.corners.add(Point(it.x, it.y)) }
        pictureSize = size
        invalidate()
    }

    /** The corners as the user left them, in picture coordinates (tl, tr, br, bl). */
    fun getCorners2Crop(): List<Point> = corners

    private fun scale(): Double = min(width / pictureSize.width, height / pictureSize.height)

    private fun offsetX(): Double = (width - pictureSize.width * scale()) / 2

    private fun offsetY(): Double = (height - pictureSize.height * scale()) / 2

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (corners.size < 4 || pictureSize.width <= 0 || pictureSize.height <= 0) return
        val path = Path()
        corners.forEachIndexed { i, p ->
            val x = (offsetX() + p.x * scale()).toFloat()
            val y = (offsetY() + p.y * scale()).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            canvas.drawCircle(x, y, 10 * density, cornerPaint)
        }
        path.close()
        canvas.drawPath(path, linePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (corners.size < 4 || pictureSize.width <= 0 || pictureSize.height <= 0) return false
        // The touch point in picture coordinates, kept inside the picture.
        val x = ((event.x - offsetX()) / scale()).coerceIn(0.0, pictureSize.width)
        val y = ((event.y - offsetY()) / scale()).coerceIn(0.0, pictureSize.height)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The nearest corner within reach of the finger is picked up.
                val reach = 40 * density / scale()
                dragged = corners.indices.minByOrNull { hypot(corners[it].x - x, corners[it].y - y) } ?: -1
                if (dragged >= 0 && hypot(corners[dragged].x - x, corners[dragged].y - y) > reach) dragged = -1
                return dragged >= 0
            }
            MotionEvent.ACTION_MOVE -> if (dragged >= 0) {
                corners[dragged] = Point(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragged = -1
        }
        return true
    }
}
