package c.a.v;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Stand-in for RxJava 2's BehaviorSubject under its shrunk name: a new subscriber gets the latest
 * value first.
 */
public class a_2<T> extends c_2<T> {
    private a_2() {
        super(BehaviorSubject.<T>create());
    }

    public static <T> a_2<T> i() {
        return new a_2<T>();
    }
}
