package transition;

/**
 * The default (cross-fade) transition of an image request.
 */
public class DefaultTransitionFactory<T> {
}
