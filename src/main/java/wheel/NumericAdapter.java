package wheel;

/**
 * The whole numbers from start to end, as a wheel's items.
 */
public class NumericAdapter {

    public final int start;
    public final int end;

    public NumericAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getItemsCount() {
        return end - start + 1;
    }

    public Object getItem(int index) {
        return start + index;
    }
}
