package v8;

/**
 * Replacement for the update library's install switches (not served): a_5 allows a silent install.
 */
public class a_2 {
    public static boolean a_5;
}
