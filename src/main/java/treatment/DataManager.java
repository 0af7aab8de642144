package treatment;

import com.google.android.material.shape.ShapePath;

/**
 * An edge drawn into a shape's path, from its angle, how far it is drawn and its size.
 */
public abstract class DataManager {

    public abstract void getEdgePath(ShapePath shapePath, float angle, float interpolation, float size);
}
