package enums;

/**
 * Array helpers of the text helpers.
 */
public class ArrayHelper {

    public static int[] newIntArray(int size) {
        return new int[size];
    }
}
