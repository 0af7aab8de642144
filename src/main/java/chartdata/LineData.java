package chartdata;

/**
 * The lines of a chart: the highest and lowest value over all of them.
 */
public class LineData {
    public float yMax;
    public float yMin;
}
