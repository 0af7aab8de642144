/*
 * A corner size computed as another corner size plus a fixed offset, clamped so it never goes
 * below zero. The constructor flattens chains, so base is never itself an AddedCornerSize and
 * equals compares flattened forms.
 */
package app.shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class AddedCornerSize implements CornerSize {
    public final CornerSize base;
    public final float offset;

    /**
     * Example: new AddedCornerSize(2, new AddedCornerSize(3, s)) stores base s and offset 5.
     */
    public AddedCornerSize(float offset, CornerSize cornerSize) {
        // Flatten nested sizes, summing their offsets
        while (cornerSize instanceof AddedCornerSize) {
            offset += ((AddedCornerSize) cornerSize).offset;
            cornerSize = ((AddedCornerSize) cornerSize).base;
        }
        this.base = cornerSize;
        this.offset = offset;
    }

    @Override
    public float getCornerSize(RectF rectF) {
        // Example: base size 4 with offset -6 gives max(0, -2), which is 0.
        return Math.max(0.0f, this.base.getCornerSize(rectF) + this.offset);
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AddedCornerSize)) {
            return false;
        }
        AddedCornerSize addedCornerSize = (AddedCornerSize) object;
        if (!this.base.equals(addedCornerSize.base) || this.offset != addedCornerSize.offset) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.base, Float.valueOf(this.offset)});
    }
}
