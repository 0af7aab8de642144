package androidx.fragment.app;

/**
 * The fragment pager adapter type (the served FragmentPagerAdapter's short name) as the looping pager
 * tests it: adapters of fragments get virtual positions unchanged. Nothing here subclasses it.
 */
public abstract class v_2 extends t0.a_2 {
}
