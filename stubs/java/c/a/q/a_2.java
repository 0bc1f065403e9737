package c.a.q;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Stand-in for RxJava 2's CompositeDisposable under its shrunk name: b() clears, c(...) adds.
 */
public class a_2 {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void b() {
        disposables.clear();
    }

    public void c(b_2 disposable) {
        disposables.add(disposable);
    }
}
