/*
 * Hosts the app's screens in one content layout: on a fresh start it puts up the camera fragment,
 * and later screens are pushed with showFragment onto the back stack. Each fragment it shows, or
 * gets back after recreation, is recorded in a list of weak references, and that list drives the
 * rest of the class. Activity results and permission results are forwarded to every fragment still
 * alive in it, and getVisibleFragment picks the last live one for which G() returns true.
 * onKeyDown asks that fragment whether it takes the back key before the default handling runs.
 */
package com.welsazo.imagefinder.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.ActionUtils;
import com.welsazo.imagefinder.core.AnalyticsTracker;
import com.welsazo.imagefinder.core.AppInitializer;
import com.welsazo.imagefinder.core.ComponentInjector;
import com.welsazo.imagefinder.util.AdsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    // Every fragment shown so far, held weakly so that it can still be collected.
    private List<WeakReference<Fragment>> fragments = new ArrayList<>();

    /**
     * Unlike showFragment, this adds no back stack entry and no animations; it is used only for
     * the first screen.
     */
    private void showCameraFragment() {
        CameraFragment cameraFragment = new CameraFragment();
        fragments.add(new WeakReference<> ((Fragment) cameraFragment));
        FragmentTransaction transaction
                = getSupportFragmentManager().beginTransaction();
        transaction.a(R.id.content_layout, cameraFragment);
        transaction.a();
    }

    /**
     * Used for every screen after the first. The four animators map to enter, exit, pop enter and
     * pop exit, and the back stack entry lets the back key undo this transaction.
     */
    protected void showFragment(Fragment fragment) {
        fragments.add(new WeakReference<> (fragment));
        FragmentTransaction transaction
                = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.animator.fade_in,
                R.animator.fade_out,
                R.animator.fade_in,
                R.animator.fade_out);
        transaction.a(R.id.content_layout, fragment);
        transaction.addToBackStack(null);
        transaction.a();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (fragments == null) {
            return;
        }

        // Results are broadcast to every live fragment, not routed, so each fragment has to check
        // requestCode itself. Entries are never removed from the list; cleared ones are simply
        // skipped.
        for (WeakReference<Fragment> imageFragmentWeakReference : fragments) {
            Fragment fragment = imageFragmentWeakReference.get();

            if (fragment == null) {
                continue;
            }

            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();

        // Injection and both init calls run before the layout is inflated and before any fragment
        // is added.
        ComponentInjector.inject(this);
        ActionUtils.init(context);
        AppInitializer.init(context);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragments back from the saved state, so only they are
        // recorded, and no second camera screen is added over them.
        if (savedInstanceState != null) {
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                fragments.add(new WeakReference<>(restored));
            }
            return;
        }
        showCameraFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getVisibleFragment();
        // Other keys, no visible fragment, or a fragment that is not a BaseFragmentRx all fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null && fragment instanceof BaseFragmentRx) {
            BaseFragmentRx baseFragmentRx = (BaseFragmentRx) fragment;
            // The visible fragment consumes the back key when it can go back by itself.
            if (baseFragmentRx.hasBackButton()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (fragments == null) {
            return;
        }

        for (WeakReference<Fragment> imageFragmentWeakReference : fragments) {
            Fragment fragment = imageFragmentWeakReference.get();

            if (fragment == null) {
                continue;
            }

            // Runtime permissions arrived with Android M (API 23), so on older devices nothing is
            // forwarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so each return to the app
        // is tracked and the ads are refreshed.
        AnalyticsTracker.trackAppResumed();
        AdsManager.getInstance().refresh();
    }

    /**
     * Scans the whole list and keeps the last live entry whose G() is true, so a later entry wins
     * over an earlier one. For example, with the camera fragment and then a tab screen both
     * passing, the tab screen is returned. Returns null when no entry passes.
     */
    public Fragment getVisibleFragment() {
        Fragment visibleFragment = null;

        if (fragments != null) {
            for (WeakReference<Fragment> imageFragmentWeakReference : fragments) {
                Fragment leafFragment = imageFragmentWeakReference.get();

                if (leafFragment != null && leafFragment.G()) {
                    visibleFragment = leafFragment;
                }
            }
        }
        return visibleFragment;
    }
}
