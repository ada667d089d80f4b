package com.cyralia.connected.reader.processor

import com.cyralia.connected.reader.utils.Corners
import org.bytedeco.javacpp.Loader
import org.bytedeco.opencv.opencv_java
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max

/**
 * Finds a card in a picture and cuts it out. Corner lists are clockwise from top-left:
 * tl, tr, br, bl.
 */
class PaperProcessor {

    companion object {
        /** A quadrilateral smaller than this share of the picture is not taken for the card. */
        private const val MIN_AREA_SHARE = 0.1

        init {
            // OpenCV's native library must be loaded before any Mat is used.
            Loader.load(opencv_java::class.java)
        }
    }

    /**
     * Perspective-warps the quadrilateral pts of picture to an upright rectangle as wide as the
     * longer of its top and bottom edges and as high as the longer of its side edges.
     */
    fun cropPicture(picture: Mat, pts: List<Point>): Mat {
        val tl = pts[0]
        val tr = pts[1]
        val br = pts[2]
        val bl = pts[3]
        val width = max(distance(tl, tr), distance(bl, br))
        val height = max(distance(tl, bl), distance(tr, br))

        val src = MatOfPoint2f(tl, tr, br, bl)
        val dst = MatOfPoint2f(Point(0.0, 0.0), Point(width, 0.0), Point(width, height), Point(0.0, height))
        val transform = Imgproc.getPerspectiveTransform(src, dst)
        val cropped = Mat()
        Imgproc.warpPerspective(picture, cropped, transform, Size(width, height))
        return cropped
    }

    /**
     * Looks for the largest convex four-sided outline in the picture (grey, blur, edges,
     * contours). Without one, the whole picture's corners are returned.
     */
    fun findCorners(picture: Mat): Corners {
        val size = picture.size()
        val edges = Mat()
        Imgproc.cvtColor(picture, edges, if (picture.channels() == 4) Imgproc.COLOR_RGBA2GRAY else Imgproc.COLOR_RGB2GRAY)
        Imgproc.GaussianBlur(edges, edges, Size(5.0, 5.0), 0.0)
        Imgproc.Canny(edges, edges, 75.0, 200.0)
        // Closes small gaps in the card's outline.
        Imgproc.dilate(edges, edges, Mat())

        val contours = ArrayList<MatOfPoint>()
        Imgproc.findContours(edges, contours, Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE)

        var best: List<Point>? = null
        var bestArea = size.width * size.height * MIN_AREA_SHARE
        for (contour in contours) {
            val curve = MatOfPoint2f(*contour.toArray())
            val approx = MatOfPoint2f()
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true)
            if (approx.total() != 4L) continue
            val area = abs(Imgproc.contourArea(approx))
            if (area > bestArea && Imgproc.isContourConvex(MatOfPoint(*approx.toArray()))) {
                bestArea = area
                best = approx.toList()
            }
        }

        val points = best?.let { sortCorners(it) } ?: listOf(
            Point(0.0, 0.0), Point(size.width, 0.0), Point(size.width, size.height), Point(0.0, size.height)
        )
        return Corners(points, size)
    }

    /** Orders four points tl, tr, br, bl: tl has the smallest x+y, br the largest; tr the smallest y-x, bl the largest. */
    private fun sortCorners(points: List<Point>): List<Point> {
        val tl = points.minByOrNull { it.x + it.y }!!
        val br = points.maxByOrNull { it.x + it.y }!!
        val tr = points.minByOrNull { it.y - it.x }!!
        val bl = points.maxByOrNull { it.y - it.x }!!
        return listOf(tl, tr, br, bl)
    }

    private fun distance(a: Point, b: Point): Double = hypot(a.x - b.x, a.y - b.y)
}
