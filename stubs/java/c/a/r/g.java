package c.a.r;

import io.reactivex.functions.Predicate;

/**
 * Stand-in for RxJava 2's Predicate under its shrunk name: its one method is a.
 */
public interface g<T> extends Predicate<T> {
    boolean a(T value) throws Exception;

    @Override
    default boolean test(T value) throws Exception {
        return a(value);
    }
}
