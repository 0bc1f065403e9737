package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: it shows one page of its adapter at a time and
 * keeps the pages within the offscreen limit alive. Pages are switched by tabs, not by swipes.
 */
public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        int last = Math.min(adapter.getCount() - 1, item + offscreenPageLimit);
        for (int position = Math.max(0, item - offscreenPageLimit); position <= last; position++) {
            adapter.instantiateItem(this, position);
        }
        adapter.setPrimaryItem(this, item, adapter.instantiateItem(this, item));
    }
}
