package stream;

/**
 * A request that a Registry.Factory turns into items (an unidentified library piece: app/data,
 * app/request). Nothing in the app makes one.
 */
public interface Request {
}
