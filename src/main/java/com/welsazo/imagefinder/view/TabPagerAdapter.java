/*
 * Pager adapter for the results screen: getCount and getPageTitle read TABS, while getItem makes
 * each page's fragment by position, so the order of TABS and the switch must stay in step.
 */
package com.welsazo.imagefinder.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.presenter.ImageSearchPresenter;

/**
 * The results screen's pages, in the order of TABS: Google search, Yandex search and the promos,
 * each for the uploaded image.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public static final int[] TABS = {R.string.google_search, R.string.yandex_search, R.string.promo_tab};
    private final String uploadedImageUrl;
    private final Context context;

    /**
     * context is used only to look up the tab titles.
     */
    public TabPagerAdapter(FragmentManager fragmentManager, String uploadedImageUrl, Context context) {
        super(fragmentManager);
        this.uploadedImageUrl = uploadedImageUrl;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 make the Google and Yandex web pages; default catches 2, the promo
        // page, and any position past it.
        switch (position) {
            case 0:
                return PhotoDetailsWebFragment.newInstance(uploadedImageUrl, ImageSearchPresenter.SearchEngine.GOOGLE);
            case 1:
                return PhotoDetailsWebFragment.newInstance(uploadedImageUrl, ImageSearchPresenter.SearchEngine.YANDEX);
            default:
                return PhotoDetailsOtherFragment.newInstance(uploadedImageUrl);
        }
    }

    @Override
    public int getCount() {
        return TABS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws here, since TABS holds three ids.
        return context.getString(TABS[position]);
    }
}
