package app.shape;

/**
 * The path a shape's edges are drawn into.
 */
public interface PreviewHost {

    void lineTo(float x, float y);
}
