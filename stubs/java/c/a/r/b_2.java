package c.a.r;

import io.reactivex.functions.BiFunction;

/**
 * Stand-in for RxJava 2's BiFunction under its shrunk name: its one method is a.
 */
public interface b_2<T1, T2, R> extends BiFunction<T1, T2, R> {
    R a(T1 first, T2 second) throws Exception;

    @Override
    default R apply(T1 first, T2 second) throws Exception {
        return a(first, second);
    }
}
