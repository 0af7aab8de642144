package app.swipe;

/**
 * The one coordinator of swipe-dismissable bars; its lock orders their shows and dismissals.
 */
public class DismissManager {

    public static DismissManager instance;
    public final Object lock = new Object();
}
