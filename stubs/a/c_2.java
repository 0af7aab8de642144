package a;

/**
 * Replacement for the update library's string helper (not served): a builder that starts with s.
 */
public class c_2 {

    public static StringBuilder e(String s) {
        return new StringBuilder(s);
    }
}
