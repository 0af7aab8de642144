/*
 * A float x/y point drawn from a shared pool of 256. obtain reuses a pooled instance and sets its
 * coordinates. Equality compares coordinates exactly, and the hash mixes their bit patterns.
 */
package chart.geometry;

/**
 * Class for describing points with float x and y.
 */
public final class PointF2 extends Pool.Poolable {

    public static Pool<PointF2> POOL = Pool.create(256, new PointF2(0.0f, 0.0f));

    static {
        POOL.setReplenishPercentage(0.5f);
    }

    /**
     * x-coordinate of the point
     **/
    public float x;
    /**
     * y-coordinate of the point
     **/
    public float y;

    public PointF2() {

    }

    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static PointF2 obtain(float x, float y) {
        PointF2 result = POOL.get();
        result.x = x;
        result.y = y;
        return result;
    }

    @Override
    public Poolable newInstance() {
        return new PointF2(0.0f, 0.0f);
    }

    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else if (!(other instanceof PointF2)) {
            return false;
        } else {
            PointF2 point = (PointF2) other;
            // Uses float ==, so 0.0f and -0.0f compare equal and NaN never equals NaN.
            return this.x == point.x && this.y == point.y;
        }
    }

    public int hashCode() {
        // XORs the bit patterns, so (1,2) and (2,1) get the same hash.
        return Float.floatToIntBits(this.x) ^ Float.floatToIntBits(this.y);
    }

    public String toString() {
        // Formats as x then y joined by 'x', e.g. "1.0x2.0".
        return this.x + "x" + this.y;
    }
}
