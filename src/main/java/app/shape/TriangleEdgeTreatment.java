/*
 * Draws an edge as one straight segment. The path is reset at (0, interpolation × size) with
 * angles 180 and 180 − angle, then a line runs to a point at angle, scaled by size and
 * interpolation.
 */
package app.shape;

import com.google.android.material.shape.ShapePath;

import treatment.DataManager;

public class TriangleEdgeTreatment extends DataManager {
    @Override
    public void getEdgePath(ShapePath shapePath, float angle, float interpolation, float size) {
        shapePath.reset(0.0F, interpolation * size, 180.0F, (float) (180.0F - angle));
        double length = size;
        // sin(90 − angle) equals cos(angle). Example: angle 30, size 10, interpolation 1 ends at
        // (5, about 8.66).
        shapePath.lineTo((float) (Math.sin(Math.toRadians((double) angle)) * length * interpolation), (float) (length * Math.sin(Math.toRadians((double) (90.0F - angle))) * interpolation));
    }
}
