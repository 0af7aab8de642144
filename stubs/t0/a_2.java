package t0;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pager adapter under the short names the looping pager calls, on the served PagerAdapter:
 * c() the page count, f() whether a view is a page's, e()/a() make and drop a page, b()/j()/k()
 * the update steps, i()/h() save and restore, g() data changed.
 */
public abstract class a_2 extends PagerAdapter {

    public abstract int c();

    public abstract boolean f(View view, Object object);

    public Object e(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public void b(ViewGroup container) {
        super.startUpdate(container);
    }

    public void j(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public void k(ViewGroup container) {
        super.finishUpdate(container);
    }

    public Parcelable i() {
        return super.saveState();
    }

    public void h(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    public void g() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return f(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return e(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        b(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        j(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        k(container);
    }

    @Override
    public Parcelable saveState() {
        return i();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        h(state, loader);
    }
}
