package chart.geometry;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * transformer class that contains all matrices and is responsible for transforming values into pixels on the screen and backwards.
 * @noinspection ALL
 */
public class ChartTransformer {

    // 用于设置图表的X轴和Y轴的偏移量（例如，为了适应显示的范围或调整到某个基准线）
    public Matrix matrixOffset = new Matrix();

    public float[] singleValueBuffer = new float[1];

    /** buffer for converting a single point */
    public float[] ptsBuffer = new float[2];

    public ViewPortHandler viewPortHandler;

    public ChartTransformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    // maps the given pixel coordinates to chart values
    public PointD getValueForPixel(float x, float y) {
        // Shares ptsBuffer with getValueForPixelInto, so these calls must not overlap across
        // threads.
        float[] pts = ptsBuffer;

        pts[0] = x;
        pts[1] = y;

        invertPoints(pts);

        return PointD.obtain(pts[0], pts[1]);
    }

    /**
     * Always takes a fresh instance from the PointD pool, then fills it through the inverse
     * mapping.
     */
    public PointD getValueForPixelPooled(float x, float y) {
        PointD result = PointD.obtain(0, 0);
        getValueForPixelInto(x, y, result);
        return result;
    }

    /**
     * Writes the chart values at the given pixel position into outputPoint.
     */
    public void getValueForPixelInto(float x, float y, PointD outputPoint) {
        float[] pts = ptsBuffer;

        pts[0] = x;
        pts[1] = y;

        invertPoints(pts);

        outputPoint.x = pts[0];
        outputPoint.y = pts[1];
    }

    /**
     * Same order as mapPoints: value, then touch, then offset. Matrix products do not commute, so
     * reordering moves every point.
     */
    public void transformPath(Path path) {
        path.transform(matrixValue);
        path.transform(viewPortHandler.matrixTouch);
        path.transform(matrixOffset);
    }

    /** value to pixels matrix */
    public Matrix matrixValue = new Matrix();
    /**
     * Transforms an array of points from value space to the pixel space. Used to
     * transform an x- and y- position into the pixel surface.
     *
     * @param pts x and y points, length of array must be an even number (n * 2).
     */
    public void mapPoints(float[] pts) {

        // Value space to pixels in three steps. invertPoints undoes them in reverse order.
        matrixValue.mapPoints(pts);
        viewPortHandler.matrixTouch.mapPoints(pts);
        matrixOffset.mapPoints(pts);
    }

    public Matrix mTempMatrix = new Matrix();

    /**
     * Transforms a number of points from pixel space to value space.
     *
     * @param pixels x and y points, length of array must be an even number (n * 2).
     */
    // 将给定的触摸事件坐标（以像素为单位）转换为图表中的数据值坐标
    public void invertPoints(float[] pixels) {

        // A failed invert() leaves mTempMatrix unchanged, so the reset makes a non-invertible
        // offset act as identity.
        mTempMatrix.reset();

        // invert all matrixes to convert back to the original pixel position
        // matrixOffset first !
        matrixOffset.invert(mTempMatrix);
        mTempMatrix.mapPoints(pixels);

        viewPortHandler.matrixTouch.invert(mTempMatrix);
        mTempMatrix.mapPoints(pixels);

        matrixValue.invert(mTempMatrix);
        mTempMatrix.mapPoints(pixels);
    }


    public Matrix matrixGlobal = new Matrix();
    /**
     * Prepares the matrix that transforms values to pixels. Calculates the scale factors from the charts size and offsets.
     *
     * @param xChartMin
     * @param deltaX
     * @param deltaY
     * @param yChartMin
     */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        // Example: width 800, xChartMin 10, deltaX 100 gives scaleX 8, so x = 60 maps to (60 - 10)
        // * 8 = 400 before the other matrices. A zero delta gives an infinite scale, which is
        // replaced by 0 and collapses every point onto one line.
        float scaleX = (viewPortHandler.getContentWidth() / deltaX);
        float scaleY = (viewPortHandler.contentRect.height() / deltaY);

        if (Float.isInfinite(scaleX)) {
            scaleX = 0;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0;
        }


        // setup all matrices
        matrixValue.reset();
            matrixValue.postTranslate(-xChartMin, -yChartMin);
            // The negative Y scale flips the axis so larger values sit higher on screen.
            // matrixOffset then moves the origin.
            matrixValue.postScale(scaleX, -scaleY);

    }

    public void prepareOffset(boolean inverted) {
        matrixOffset.reset();

        if (!inverted) {
            // contentHeight - getOffsetBottom() equals contentRect.bottom, so the origin lands on
            // the content rect's bottom-left corner.
            matrixOffset.postTranslate(viewPortHandler.contentRect.left, viewPortHandler.contentHeight - viewPortHandler.getOffsetBottom());
        } else {
            // A y value ends up at top - y. Combined with the -scaleY in matrixValue, the minimum
            // sits at the top edge and values grow downward.
            matrixOffset.setTranslate(viewPortHandler.contentRect.left, -viewPortHandler.contentRect.top);
            matrixOffset.postScale(1.0f, -1.0f);
        }
    }

}
