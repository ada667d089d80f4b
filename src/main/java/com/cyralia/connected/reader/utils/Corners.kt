package com.cyralia.connected.reader.utils

import org.opencv.core.Point
import org.opencv.core.Size

/**
 * Four corners of a card in picture coordinates, clockwise from top-left: tl, tr, br, bl.
 * size is the size of the picture they belong to.
 */
data class Corners(val corners: List<Point>, val size: Size)
