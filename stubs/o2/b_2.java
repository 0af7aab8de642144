package o2;

/**
 * A connectivity listener (the earlier image library's); nothing here calls it back.
 */
public interface b_2 {
}
