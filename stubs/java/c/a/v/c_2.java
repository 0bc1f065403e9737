package c.a.v;

import c.a.h;

import io.reactivex.subjects.Subject;

/**
 * Stand-in for RxJava 2's Subject under its shrunk name: an h that a(value) feeds.
 */
public class c_2<T> extends h<T> {
    private final Subject<T> subject;

    c_2(Subject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /** onNext */
    public void a(T value) {
        subject.onNext(value);
    }
}
