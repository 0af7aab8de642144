package app.data;

/**
 * Keeps the upload API of the slab-thickness records once made.
 */
public class CsyDataBuilder {

    public static Object instance;
}
