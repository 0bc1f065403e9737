package c.a.r;

import io.reactivex.functions.Consumer;

/**
 * Stand-in for RxJava 2's Consumer under its shrunk name: its one method is a.
 */
public interface d_2<T> extends Consumer<T> {
    void a(T value) throws Exception;

    @Override
    default void accept(T value) throws Exception {
        a(value);
    }
}
