package chart.geometry;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Holds the content rect and the touch matrix. Offsets are pixel distances between the view edges
 * and contentRect.
 */
public class ViewPortHandler {
    /**
     * matrix used for touch events
     */
    public final Matrix matrixTouch = new Matrix();
    /**
     * this rectangle defines the area in which graph values can be drawn
     */
    public RectF contentRect = new RectF();

    /**
     * contains the current scale factor of the x-axis
     */
    public float scaleX = 1f;

    /**
     * contains the current scale factor of the y-axis
     */
    public float scaleY = 1f;

    public float transX = 0f;

    /**
     * minimum scale value on the y-axis
     */
    public float minScaleY = 1f;

    /**
     * the width of the chart view (in pixels)
     */
    public float contentWidth = 0;

    /**
     * the height of the chart view (in pixels)
     */
    public float contentHeight = 0;

    /**
     * minimum scale value on the x-axis
     */
    public float minScaleX = 1f;

    /**
     * maximum scale value on the x-axis
     */
    public float maxScaleX = Float.MAX_VALUE;

    /**
     * maximum scale value on the y-axis
     */
    public float maxScaleY = Float.MAX_VALUE;

    /**
     * maximum allowed translation on the x-axis
     */
    public float maxTransX = 0f;

    /**
     * maximum allowed translation on the y-axis
     */
    public float maxTransY = 0f;

    public ViewPortHandler() {
    }

    public Matrix _tempMatrix = new Matrix();

    /**
     * Fits the given matrix to the current Contentrect.
     *
     * @param matrix
     */
    public void fitMatrixToBounds(Matrix matrix, RectF contentRect) {

        // Uses the shared matrixBuffer, so concurrent calls would overwrite each other's values.
        float[] values = matrixBuffer;
        matrix.getValues(values);

        float curTransX = values[Matrix.MTRANS_X];
        float curScaleX = values[Matrix.MSCALE_X];

        float curTransY = values[Matrix.MTRANS_Y];
        float curScaleY = values[Matrix.MSCALE_Y];

        // Clamped to [min, max]. With the defaults 1 and Float.MAX_VALUE, the scale never drops
        // below 1.
        this.scaleX = Math.min(Math.max(minScaleX, curScaleX), maxScaleX);
        this.scaleY = Math.min(Math.max(minScaleY, curScaleY), maxScaleY);

        // A null rect leaves width and height at 0, so both translations clamp to [-maxTransX,
        // maxTransX] and [-maxTransY, maxTransY].
        float width = 0, height = 0;

        if (contentRect != null) {
            width = contentRect.width();
            height = contentRect.height();
        }

        // Example: width 1000 and scaleX 2 give -1000. With the maxTransX field at 0, transX stays
        // in [-1000, 0].
        float maxTransX = -width * (scaleX - 1f);
        this.transX = Math.min(Math.max(curTransX, maxTransX - this.maxTransX), this.maxTransX);

        // Y uses the opposite sign. Height 500 and scaleY 2 give transY in [0, 500] when the
        // maxTransY field is 0.
        final float maxTransY = height * (scaleY - 1f);
        float transY = Math.max(Math.min(curTransY, maxTransY + this.maxTransY), -this.maxTransY);

        // Only the scale and translation entries are rewritten. Skew and perspective entries keep
        // their values.
        values[Matrix.MTRANS_X] = transX;
        values[Matrix.MSCALE_X] = scaleX;

        values[Matrix.MTRANS_Y] = transY;
        values[Matrix.MSCALE_Y] = scaleY;

        matrix.setValues(values);
    }

    /**
     * Returns the offset on the right side of the chart-view. Offsets define
     * the space around the content-rect of the chart-view. All offsets are in
     * pixels.
     *
     * @return
     */
    public float getOffsetRight() {
        return contentWidth - contentRect.right;
    }

    /**
     * Returns the offset on the bottom side of the chart-view. Offsets define
     * the space around the content-rect of the chart-view. All offsets are in
     * pixels.
     *
     * @return
     */
    public float getOffsetBottom() {
        return contentHeight - contentRect.bottom;
    }

    // 矩形左边 是否包含 坐标x
    public boolean isInLeftEdge(float x) {
        // Allows 1 pixel of tolerance, so x = left - 1 still counts as inside.
        float digits = 1f;
        return contentRect.left <= x + digits;
    }

    public boolean isInRightEdge(float x) {
        float digits = 1f;
        // x is truncated to 2 decimals before the 1 pixel tolerance is applied. For example,
        // 100.999 becomes 100.99.
        return contentRect.right >= (int) (x * 100) / 100.0f - digits;
    }

    // 矩形顶边 是否包含 坐标y
    public boolean isInTopEdge(float y) {
        // No tolerance on the top edge.
        return contentRect.top <= y;
    }

    public boolean isInBottomEdge(float y) {
        // Truncated to 2 decimals like the right edge, but with no tolerance.
        return contentRect.bottom >= (int) (y * 100) / 100.0f;
    }

    public boolean isInVerticalBounds(float y) {
        return isInTopEdge(y) && isInBottomEdge(y);
    }

    public boolean isInHorizontalBounds(float x) {
        return isInLeftEdge(x) && isInRightEdge(x);
    }

    public final float[] matrixBuffer = new float[9];

    /**
     * limits the maximum scale and X translation of the given matrix
     *
     * @param weakReferencedChart
     * @param matrix
     * @return
     */
    public Matrix refreshMatrix(Matrix matrix,View weakReferencedChart,  boolean invalidate) {

        // The matrix is copied in, clamped, and copied back, so the caller's matrix is also
        // brought within bounds and is returned.
        matrixTouch.set(matrix);

        // make sure scale and translation are within their bounds
        fitMatrixToBounds(matrixTouch,contentRect);

        if (invalidate) {
            // A null view with invalidate set throws NullPointerException.
            weakReferencedChart.invalidate();
        }

        matrix.set(matrixTouch);

        return matrix;
    }

    /**
     * Sets the content rect from the given offsets and the chart dimensions.
     */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // contentWidth and contentHeight must be set first. getOffsetRight and getOffsetBottom
        // then return the same offsets back.
        contentRect.set(offsetLeft, offsetTop, contentWidth - offsetRight, contentHeight - offsetBottom);
    }

    public float getContentWidth() {
        return contentRect.width();
    }

    public boolean isScaleXInBounds() {
        // True only when scaleX <= minScaleX and minScaleX <= 1. Because the comparisons are
        // negated, NaN also yields true.
        return !(this.scaleX > this.minScaleX) && !(this.minScaleX > 1f);
    }

    public boolean isScaleYInBounds() {
        return !(this.scaleY > this.minScaleY) && !(this.minScaleY > 1f);
    }
}
