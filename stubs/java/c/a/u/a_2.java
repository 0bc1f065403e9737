package c.a.u;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for RxJava 2's Schedulers under its shrunk name: a() is the io scheduler.
 */
public final class a_2 {
    public static Scheduler a() {
        return Schedulers.io();
    }
}
