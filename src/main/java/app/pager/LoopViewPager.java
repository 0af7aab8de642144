/*
 * A pager that shows a LoopPagerAdapterWrapper around the adapter it is given, so scrolling wraps
 * around while callers deal only in real positions. Positions sent to the base class are shifted
 * up by one, and positions read back are mapped through getRealPosition. A private listener
 * registered with the base class watches scroll and state events. When the pager comes to rest on
 * either extra edge slot, the listener jumps without animation to the matching real slot and
 * forwards translated events to the listeners added through b(). setAdapter must run before x or
 * setCurrentItem, which both require the wrapper.
 */
package app.pager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoopViewPager extends t0.b_2 {

    public LoopPagerAdapterWrapper adapterWrapper;
    /**
     * Created on first use; the listeners here receive only real positions, never virtual ones.
     */
    public List<t0.b_2.i_2> listeners;
    /**
     * Copied into each new wrapper by setAdapter.
     */
    public boolean boundaryCaching = false;

    public t0.b_2.i_2 internalListener = new t0.b_2.i_2() {

        // Both start at -1 so that the first offset or selection never matches them.
        private float lastOffset = -1;
        private float lastSelected = -1;

        @Override
        public void h(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position;
            if (adapterWrapper != null) {
                realPosition = adapterWrapper.getRealPosition(position);
                // Jumps only on a second zero offset in a row at slot 0 or the last slot. With 3
                // real items, resting on virtual 4 gives real 0, and x(0,false) moves to virtual
                // 1; virtual 0 gives real 2 and moves to virtual 3.
                if (positionOffset == 0 && lastOffset == 0 && (position == 0 || position == adapterWrapper.c() - 1)) {
                    x(realPosition, false);
                }
            }

            lastOffset = positionOffset;
            // -1 when there is no wrapper, so no real position matches it.
            int lastPage = adapterWrapper != null ? adapterWrapper.getRealCount() - 1 : -1;
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    t0.b_2.i_2 listener = listeners.get(i);
                    if (listener != null) {
                        // While dragging from the last real item toward the first, listeners see
                        // the last page until the offset passes one half and page 0 after that,
                        // always with a zero offset.
                        if (realPosition != lastPage) {
                            listener.h(realPosition, positionOffset, positionOffsetPixels);
                        } else {
                            if (positionOffset > .5) {
                                listener.h(0, 0, 0);
                            } else {
                                listener.h(realPosition, 0, 0);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void z(int position) {
            int realPosition = adapterWrapper.getRealPosition(position);
            // Forwards only a change of real position, so landing on edge slot 4 (real 0) and then
            // jumping to slot 1 (also real 0) reports a single selection.
            if (lastSelected != realPosition) {
                lastSelected = realPosition;
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        t0.b_2.i_2 listener = listeners.get(i);
                        if (listener != null) {
                            listener.z(realPosition);
                        }
                    }
                }
            }
        }

        @Override
        public void q(int state) {
            if (adapterWrapper != null) {
                // superGetCurrentItem returns the virtual slot, which is needed to detect the
                // edges that the overridden getCurrentItem hides.
                int position = superGetCurrentItem();
                int realPosition = adapterWrapper.getRealPosition(position);

                // 0: scroll idle
                if (state == 0 && (position == 0 || position == adapterWrapper.c() - 1)) {
                    x(realPosition, false);
                }
            }

            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    t0.b_2.i_2 listener = listeners.get(i);
                    if (listener != null) {
                        listener.q(state);
                    }
                }
            }

        }
    };

    public LoopViewPager(Context context) {
        super(context);
        // drop an earlier registration of the internal listener before adding it
        List<t0.b_2.i_2> list = S;
        if (list != null) {
            list.remove(internalListener);
        }
        // Registered with the base class directly, because the overridden b() below only appends
        // to listeners.
        super.b(internalListener);
    }

    @Override
    public void setAdapter(t0.a_2 adapter) {
        this.adapterWrapper = new LoopPagerAdapterWrapper(adapter);
        adapterWrapper.boundaryCaching = boundaryCaching;

        super.setAdapter(adapterWrapper);
        // x shifts the position by one, so the pager starts on virtual slot 1, the first real
        // item.
        x(0, false);
    }

    @Override
    public t0.a_2 getAdapter() {
        // Returns the caller's own adapter rather than the wrapper, or null before setAdapter.
        return adapterWrapper != null ? adapterWrapper.adapter : adapterWrapper;
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (adapterWrapper != null) {
            adapterWrapper.boundaryCaching = flag;
        }
    }

    @Override
    public void b(t0.b_2.i_2 listener) {
        if (listeners == null) {
            listeners = new ArrayList<t0.b_2.i_2>();
        }
        listeners.add(listener);
    }

    @Override
    public void setOnPageChangeListener(t0.b_2.i_2 listener) {
        b(listener);
    }

    @Override
    public int getCurrentItem() {
        // Reports 0 before setAdapter.
        return adapterWrapper != null
                ? adapterWrapper.getRealPosition(super.getCurrentItem())
                : 0;
    }

    @Override
    public void setCurrentItem(int item) {
        // Compares real positions, so asking for the current item does nothing; otherwise it
        // scrolls with animation to virtual slot item+1.
        if (getCurrentItem() != item) {
            Objects.requireNonNull(adapterWrapper);
            super.x(item + 1, true);
        }
    }

    @Override
    public void x(int position, boolean smoothScroll) {
        // Throws NullPointerException if no adapter has been set; otherwise real position 2, for
        // example, goes to virtual slot 3.
        Objects.requireNonNull(adapterWrapper);
        super.x(position + 1, smoothScroll);
    }

    /**
     * Lets the internal listener read the virtual slot, getting past the getCurrentItem override.
     */
    private int superGetCurrentItem() {
        return super.getCurrentItem();
    }

    /**
     * Unlike getAdapter, returns the wrapper itself, or null before setAdapter.
     */
    public t0.a_2 getPageAdapterWrapper() {
        return adapterWrapper;
    }

}
