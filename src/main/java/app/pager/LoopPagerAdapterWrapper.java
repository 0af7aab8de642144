/*
 * Wraps another t0.a_2 so that its items appear with one extra slot at each end, which lets a
 * pager wrap around. Virtual positions are turned into real ones by getRealPosition before being
 * passed on, except when the wrapped adapter is a v_2 or y_2; those receive positions unchanged.
 * With boundaryCaching on, the objects that a() receives for virtual slot 1 and for the slot equal
 * to the real count are kept in holders and handed back by e() instead of reaching the wrapped
 * adapter. g() clears that cache, and every other call passes straight through.
 */
package app.pager;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.v_2;
import androidx.fragment.app.y_2;

public class LoopPagerAdapterWrapper extends t0.a_2 {

    public t0.a_2 adapter;
    public boolean boundaryCaching;
    /**
     * Keyed by virtual position; each entry is removed as soon as e() hands it back.
     */
    public SparseArray<ItemHolder> holders = new SparseArray<ItemHolder>();


    public LoopPagerAdapterWrapper(t0.a_2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void b(ViewGroup container) {
        adapter.b(container);
    }

    @Override
    public Object e(ViewGroup container, int position) {
        int virtualPosition = position;
        boolean isv = adapter instanceof v_2 || adapter instanceof y_2;
        position = isv ? position : getRealPosition(position);

        // The cache is looked up by virtual slot, so an object kept for slot 1 is reused only when
        // slot 1 is asked for again.
        if (boundaryCaching) {
            ItemHolder holder = holders.get(virtualPosition);
            if (holder != null) {
                holders.remove(virtualPosition);
                return holder.item;
            }
        }

        return adapter.e(container, position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        int virtualPosition = position;
        boolean isv = adapter instanceof v_2 || adapter instanceof y_2;
        position = isv ? position : getRealPosition(position);

        // With 3 real items, first is 1 and last is 3: the virtual slots that show real items 0
        // and 2.
        int countTmp = getRealCount() + 1;
        int first = 1;
        int last = countTmp - 1;

        if (boundaryCaching && (virtualPosition == first || virtualPosition == last)) {
            holders.put(virtualPosition, new ItemHolder(container, position, object));
        } else {
            adapter.a(container, position, object);
        }
    }

    @Override
    public void j(ViewGroup container, int position, Object object) {
        adapter.j(container, position, object);
    }

    @Override
    public void k(ViewGroup container) {
        adapter.k(container);
    }

    @Override
    public boolean f(View view, Object object) {
        return adapter.f(view, object);
    }

    @Override
    public Parcelable i() {
        return adapter.i();
    }

    @Override
    public void h(Parcelable bundle, ClassLoader classLoader) {
        adapter.h(bundle, classLoader);
    }

    @Override
    public void g() {
        // A new map discards any cached objects before the wrapped adapter and the base class run
        // g().
        holders = new SparseArray<ItemHolder>();
        adapter.g();
        super.g();
    }

    @Override
    public int c() {
        // Two extra slots: with 3 real items this returns 5, covering virtual slots 0 to 4.
        return adapter.c() + 2;
    }

    public int getRealPosition(int position) {
        int realCount = getRealCount();
        // An empty adapter maps every position to 0, which also avoids a remainder by zero.
        if (realCount == 0) {
            return 0;
        }

        // Virtual 0 maps to the last real item: with 3 items, (0-1)%3 is -1, corrected to 2;
        // virtual 4 gives 3%3, which is 0.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0)
            realPosition += realCount;
        return realPosition;
    }

    public int getRealCount() {
        return adapter.c();
    }

    public static class ItemHolder {
        public Object item;
        /**
         * Only the object is kept; container and position are accepted but not stored.
         */
        public ItemHolder(ViewGroup container, int position, Object object) {
            this.item = object;
        }
    }

}
