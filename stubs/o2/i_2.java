package o2;

/**
 * The request-manager tree node of the earlier image library; nothing here reads it.
 */
public interface i_2 {
}
