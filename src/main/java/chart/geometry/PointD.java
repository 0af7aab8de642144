package chart.geometry;

/**
 * Class for describing simple points with double x and y.
 *
 */
public class PointD extends Pool.Poolable {

    public static Pool<PointD> POOL = Pool.create(64, new PointD(0, 0));

    static {
        POOL.setReplenishPercentage(0.5f);
    }

    /**
     * instantiate a point with xpos and ypos
     *
     * @param x
     * @param y
     */
    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * x-coordinate of the point
     */
    public double x;

    /**
     * y-coordinate of the point
     */
    public double y;

    /**
     * Both coordinates are always assigned, because a pooled instance may still hold values from
     * its previous use.
     */
    public static PointD obtain(double x, double y) {
        PointD result = POOL.get();
        result.x = x;
        result.y = y;
        return result;
    }

    @Override
    public Poolable newInstance() {
        return new PointD(0, 0);
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
