package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment under its shrunk member names, built on the
 * framework's Fragment.
 */
public class Fragment extends android.app.Fragment {
    /** setArguments */
    public void m(Bundle args) {
        setArguments(args);
    }

    /** the hosting FragmentActivity */
    public final FragmentActivity b() {
        return (FragmentActivity) getActivity();
    }

    /** isVisible */
    public final boolean G() {
        return isVisible();
    }

    /** isAdded */
    public final boolean A() {
        return isAdded();
    }

    /** the child FragmentManager */
    public final FragmentManager h() {
        return new FragmentManager(getChildFragmentManager());
    }

    /** getContext */
    public final Context i() {
        return getContext();
    }

    /** called when the view is destroyed */
    public void I() {
    }

    /** called on resume */
    public void N() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        I();
    }

    @Override
    public void onResume() {
        super.onResume();
        N();
    }
}
