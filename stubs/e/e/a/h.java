package e.e.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Stand-in for the image-slider library's adapter (minified name; the library is not served): a
 * ViewPager adapter that shows one page per item, made by a(parent) and bound by a(holder, i).
 */
public abstract class h extends PagerAdapter {
    /** The view holder of one page; a is its view. */
    public static class a {
        public final View a;

        public a(View view) {
            this.a = view;
        }
    }

    public abstract int a();

    public abstract a a(ViewGroup parent);

    public abstract void a(a viewHolder, int position);

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        a holder = a(container);
        a(holder, position);
        container.addView(holder.a);
        return holder.a;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
