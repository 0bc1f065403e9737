package c.a.v;

import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxJava 2's PublishSubject under its shrunk name: a subscriber gets only the values
 * fed after it subscribed.
 */
public class b_2<T> extends c_2<T> {
    private b_2() {
        super(PublishSubject.<T>create());
    }

    public static <T> b_2<T> i() {
        return new b_2<T>();
    }
}
