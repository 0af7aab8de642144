/*
 * Maps a reading k back to x by piecewise linear interpolation of yTable against xTable, rounding
 * to two decimal places. yTable starts as zeros and must be filled in ascending order before
 * interpolate is called. The class also tests whether a model string begins with IPCAM.
 */
package app.ixdatia;

import app.format.DataManager;
import app.util.DateUtil;

public class InterpolationUtil {
    public static double[] xTable = {0, 0.04, 0.6, 1, 2, 4, 6, 8, 10};
    public static double[] yTable = new double[xTable.length];
    public static double[] buffer = new double[xTable.length];
    public static int curveIndex = 0;
    public static int curveSize = 0;

    public static boolean isIpCamera(String model) {
        if (DateUtil.isBlank(model)) {
            return false;
        }
        if (!DateUtil.isBlank(model)) {
            if (model.startsWith("IPCAM")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static double interpolate(double k) {
        if (k == 0) {
            return 0;
        }
        double r = 0;
        // 大于最大值时线性延长，否则在区间内线性内插
        if (k > yTable[yTable.length - 1]) {
            //线性延长
            r = xTable[xTable.length - 1] * k / yTable[yTable.length - 1];
            // Beyond the last y, the result lies on the line from the origin through the last
            // point; for example, a last point of (10, 20) and k = 30 gives 15.
            r = DataManager.round(r, 2);
        } else {
            // 先确定所在区间
            int right = xTable.length - 1;
            // Walking downward keeps the lowest index whose y is at least k. For example, if
            // yTable equals xTable, k = 3 gives right 5 and left 4, so r = 2 * 1 / 2 + 2 = 3.
            for (int i = xTable.length - 1; i >= 0; i--) {
                if (k <= yTable[i]) {
                    right = i;
                }
            }
            // 区间线性内插
            int left = right - 1;
            r = (xTable[right] - xTable[left]) * (k - yTable[left]) / (yTable[right] - yTable[left]) + xTable[left];
            r = DataManager.round(r, 2);
        }
        return r;
    }
}
