/*
 * Geometry checks on four OpenCV points that the Corners-based methods unpack as top-left,
 * top-right, bottom-left and bottom-right (indices 0, 1, 2, 3) and then compare by coordinates.
 */
package com.cyralia.connected.reader.utils;

import org.opencv.core.Point;

public class MathUtils {
    public static double distSq(Point p1, Point p2) {
        return (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y);
    }

    /**
     * Index 2 is read as bottom-left and index 3 as bottom-right, the same mapping checkWidth,
     * checkLength and calArea use.
     */
    public static boolean isRectangle(Corners corners) {
        Point tl = corners.getCorners().get(0);
        Point tr = corners.getCorners().get(1);
        Point br = corners.getCorners().get(3);
        Point bl = corners.getCorners().get(2);
        return isRectangle(tl, tr, br, bl);
    }

    public static boolean checkWidth(Corners corners, int width) {
        Point tl = corners.getCorners().get(0);
        Point br = corners.getCorners().get(3);
        return br.y - tl.y > width;
    }

    public static boolean checkLength(Corners corners, int length) {
        Point br = corners.getCorners().get(3);
        Point bl = corners.getCorners().get(2);
        return bl.x - br.x > length;
    }

    /**
     * Multiplies the same two differences that checkWidth and checkLength test. For example, tl.y
     * 10, br.y 60, br.x 5 and bl.x 105 give 50 * 100 = 5000. The result goes negative if exactly
     * one difference is negative.
     */
    public static double calArea(Corners corners) {
        Point tl = corners.getCorners().get(0);
        Point br = corners.getCorners().get(3);
        Point bl = corners.getCorners().get(2);
        return (br.y - tl.y) * (bl.x - br.x);
    }

    public static boolean isRectangle(Point tl, Point tr, Point br, Point bl) {
        distSq(tl, br);
        distSq(tl, tr);
        distSq(tl, bl);
        distSq(tr, br);
        // Only these four coordinate orderings decide the result, so for example tl (0,0), tr
        // (10,0), br (0,10), bl (10,10) passes.
        return br.y > tl.y && bl.y > tr.y && tr.x > tl.x && bl.x > br.x;
    }
}
