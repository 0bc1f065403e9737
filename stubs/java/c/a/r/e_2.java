package c.a.r;

import io.reactivex.functions.Function;

/**
 * Stand-in for RxJava 2's Function under its shrunk name: its one method is a.
 */
public interface e_2<T, R> extends Function<T, R> {
    R a(T value) throws Exception;

    @Override
    default R apply(T value) throws Exception {
        return a(value);
    }
}
