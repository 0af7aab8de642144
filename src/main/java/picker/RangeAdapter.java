package picker;

/**
 * The whole numbers from start to end, for a picker wheel.
 */
public class RangeAdapter {

    public final int start;
    public final int end;

    public RangeAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
