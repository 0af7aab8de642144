/*
 * View saved state that carries a map of named Bundles next to the parent state. writeToParcel
 * writes the parent state, the entry count, the keys array and then the Bundles array. The private
 * parcel constructor reads them back in that same order and pairs keys[i] with states[i].
 */
package app.state2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

/**
 * Saved state that also keeps a map of named Bundles.
 */
public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
    /**
     * The loader variant passes the class loader supplied by the platform through to the
     * constructor; the plain variant passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    /**
     * The Bundles that need to be retained, keyed by name.
     */
    public final SimpleArrayMap<String, Bundle> bundles;

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        // The parent constructor reads the parent state first, which matches the writeParcelable
        // call at the start of writeToParcel.
        super(in, loader);

        int size = in.readInt();
        // Both arrays are sized from the stored count before reading, because readStringArray and
        // readTypedArray fill a given array whose length must match the written one.
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        bundles = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            bundles.put(keys[i], states[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getSuperState(), flags);

        // For example, entries "a" and "b" write 2, then ["a","b"], then [bundleA, bundleB], and
        // reading restores the same two pairs.
        int size = bundles.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = bundles.keyAt(i);
            states[i] = bundles.valueAt(i);
        }
        dest.writeStringArray(keys);
        // Bundles are written with flags 0, while the parent state above uses the flags passed in.
        dest.writeTypedArray(states, /* parcelableFlags= */ 0);
    }

    @Override
    public String toString() {
        // The hex part is the identity hash code, which tells instances apart even when their maps
        // print alike.
        return new StringBuilder("ExtendableSavedState{")
                .append(Integer.toHexString(System.identityHashCode(this)))
                .append(" states=").append(bundles).append("}").toString();
    }
}
