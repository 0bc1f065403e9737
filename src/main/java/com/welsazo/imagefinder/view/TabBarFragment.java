/*
 * Shows search results as tabs under a header image. It reads an image URI and the uploaded image
 * URL from its arguments, fills a ViewPager with a TabPagerAdapter, links the TabLayout to the
 * pager, and loads the header image with Picasso. The back key is passed on to the current tab's
 * fragment, and moreTapped opens the menu screen through navigateTo.
 */
package com.welsazo.imagefinder.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.presenter.DefaultPresenter;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.RequestCreator;

public class TabBarFragment extends BaseFragmentRx<DefaultPresenter> {

    ImageView navBarBackgroundIv;
    TabLayout tabLayout;
    ViewPager viewPager;

    public static Fragment newInstance(String imageUri, String uploadedImageUrl) {
        Fragment fragment = new TabBarFragment();
        Bundle args = new Bundle();
        args.putString("IMAGE_URI", imageUri);
        args.putString("UPLOADED_IMAGE_URL", uploadedImageUrl);
        fragment.m(args);

        return fragment;
    }

    @Override
    public boolean hasBackButton() {
        // Delegates the back key to the fragment of the current tab.
        PagerAdapter pagerAdapter = (viewPager.getAdapter());
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

        // A tab that is not a BaseFragmentRx never consumes the back key.
        return fragment instanceof BaseFragmentRx && ((BaseFragmentRx) fragment).hasBackButton();
    }

    void moreTapped() {
        navigateTo(MoreFragment.newInstance());
    }

    @Override
    protected DefaultPresenter createPresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String imageUri = bundle.getString("IMAGE_URI");
        String uploadedImageUrl = bundle.getString("UPLOADED_IMAGE_URL");
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(h(),
                uploadedImageUrl, i());
        // The views are bound here, before the pager and the tabs are touched, since those fields
        // stay null until bind runs.
        ButterKnife.bind(this, view);
        // A limit of TABS.length - 1 keeps every tab alive at once; for example, three tabs keep
        // two offscreen pages beside the visible one, so switching tabs does not rebuild pages.
        viewPager.setOffscreenPageLimit(TabPagerAdapter.TABS.length - 1);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        RequestCreator requestCreator = Picasso.with(getActivity()).load(imageUri);
        requestCreator.c();
        requestCreator.a();
        // The load is started by into, which fills the header image view.
        requestCreator.into(navBarBackgroundIv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_bar_layout;
    }
}
