package chart.geometry;

/**
 * Replacement for the chart library's pooled object (the library is not served): a pooled type
 * makes fresh instances of itself for its pool.
 */
public abstract class Poolable {

    public abstract Poolable newInstance();
}
