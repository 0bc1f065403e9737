package c.a.q;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for RxJava 2's Disposable under its shrunk name.
 */
public interface b_2 extends Disposable {
}
