package channel;

/**
 * The source a Slot reads from (an unidentified library piece, app/data); nothing in the app
 * makes one.
 */
public interface Channel {
}
