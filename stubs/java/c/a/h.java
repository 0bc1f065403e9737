package c.a;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import c.a.q.b_2;
import c.a.r.d_2;
import c.a.r.e_2;
import c.a.r.g;

/**
 * Stand-in for RxJava 2's Observable under its shrunk name and shrunk member names. Each member
 * hands on to the real io.reactivex.Observable that this wraps.
 */
public class h<T> implements k<T> {
    private final Observable<T> observable;

    public h(Observable<T> observable) {
        this.observable = observable;
    }

    /** merge */
    public static <T> h<T> a(k<? extends T> first, k<? extends T> second) {
        return new h<T>(Observable.merge(first, second));
    }

    /** combineLatest */
    public static <T1, T2, R> h<R> a(k<? extends T1> first, k<? extends T2> second, BiFunction<? super T1, ? super T2, ? extends R> combiner) {
        return new h<R>(Observable.combineLatest(first, second, combiner));
    }

    /** defer */
    public static <T> h<T> a(Callable<? extends k<? extends T>> supplier) {
        return new h<T>(Observable.defer(supplier));
    }

    /** just */
    public static <T> h<T> b(T item) {
        return new h<T>(Observable.just(item));
    }

    /** error */
    public static <T> h<T> b(Throwable error) {
        return new h<T>(Observable.<T>error(error));
    }

    /** empty */
    public static <T> h<T> g() {
        return new h<T>(Observable.<T>empty());
    }

    /** never */
    public static <T> h<T> h() {
        return new h<T>(Observable.<T>never());
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        observable.subscribe(observer);
    }

    /** onErrorResumeNext with a source */
    public h<T> a(k<? extends T> next) {
        return new h<T>(observable.onErrorResumeNext(next));
    }

    /** flatMap */
    public <R> h<R> a(e_2<? super T, ? extends k<? extends R>> mapper) {
        return new h<R>(observable.flatMap(mapper));
    }

    /** filter */
    public h<T> a(g<? super T> predicate) {
        return new h<T>(observable.filter(predicate));
    }

    /** doAfterNext */
    public h<T> a(d_2<? super T> action) {
        return new h<T>(observable.doAfterNext(action));
    }

    /** observeOn */
    public h<T> a(Scheduler scheduler) {
        return new h<T>(observable.observeOn(scheduler));
    }

    /** subscribe with an error handler */
    public b_2 a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    public b_2 subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return wrap(observable.subscribe(onNext, onError));
    }

    /** subscribeOn */
    public h<T> b(Scheduler scheduler) {
        return new h<T>(observable.subscribeOn(scheduler));
    }

    /** map */
    public <R> h<R> b(e_2<? super T, ? extends R> mapper) {
        return new h<R>(observable.map(mapper));
    }

    /** doOnError */
    public h<T> b(d_2<? super Throwable> action) {
        return new h<T>(observable.doOnError(action));
    }

    /** share */
    public h<T> c() {
        return new h<T>(observable.share());
    }

    /** doOnNext */
    public h<T> c(d_2<? super T> action) {
        return new h<T>(observable.doOnNext(action));
    }

    /** onErrorResumeNext with a function */
    public h<T> c(e_2<? super Throwable, ? extends k<? extends T>> resume) {
        return new h<T>(observable.onErrorResumeNext(resume));
    }

    /** subscribe */
    public b_2 d(Consumer<? super T> onNext) {
        return wrap(observable.subscribe(onNext));
    }

    private static b_2 wrap(final Disposable disposable) {
        return new b_2() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
