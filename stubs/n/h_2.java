package n;

/**
 * Replacement for the layout constraint solver's variable (the library serves the solver, but not
 * these members in this form). No screen runs the chain pass that uses it.
 */
public class h_2 {
}
