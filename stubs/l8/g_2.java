package l8;

/**
 * Replacement for a library marker interface (not served); it has no members.
 */
public class g_2 {
    public interface a_2 {
    }
}
