package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager under its shrunk member names, wrapping the
 * framework's FragmentManager.
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** popBackStack */
    public void d() {
        manager.popBackStack();
    }
}
