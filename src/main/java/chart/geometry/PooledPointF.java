/*
 * A float x/y point drawn from a shared pool of 32. obtain sets new coordinates on a pooled
 * instance, and copy fills one from another point without changing the source.
 */
package chart.geometry;

public class PooledPointF extends Pool.Poolable {

    public static Pool<PooledPointF> POOL = Pool.create(32, new PooledPointF(0, 0));

    static {
        POOL.setReplenishPercentage(0.5f);
    }

    /**
     * x-coordinate of the point
     */
    public float x;

    /**
     * y-coordinate of the point
     */
    public float y;

    public PooledPointF() {

    }

    public PooledPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static PooledPointF obtain(float x, float y) {
        PooledPointF result = POOL.get();
        result.x = x;
        result.y = y;
        return result;
    }

    public static PooledPointF copy(PooledPointF copy) {
        PooledPointF result = POOL.get();
        result.x = copy.x;
        result.y = copy.y;
        return result;
    }

    @Override
    public Poolable newInstance() {
        return new PooledPointF(0, 0);
    }
}
