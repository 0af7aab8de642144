package androidx.fragment.app;

/**
 * The fragment pager adapter type (the served FragmentStatePagerAdapter's short name) as the looping pager
 * tests it: adapters of fragments get virtual positions unchanged. Nothing here subclasses it.
 */
public abstract class y_2 extends t0.a_2 {
}
