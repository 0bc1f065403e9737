package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter: the pages of a ViewPager.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Adds the page at position to container, or finds it there, and returns it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Makes item, the page at position, the one that shows. */
    public abstract void setPrimaryItem(ViewGroup container, int position, Object item);
}
