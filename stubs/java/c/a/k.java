package c.a;

import io.reactivex.ObservableSource;

/**
 * Stand-in for RxJava 2's ObservableSource under its shrunk name.
 */
public interface k<T> extends ObservableSource<T> {
}
