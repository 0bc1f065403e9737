/*
 * Base class for the presenters. It owns a CompositeDisposable: subclasses add subscriptions with
 * addDisposable and release them with clearDisposables. It also owns a messages subject, which
 * handleError fills with error text the user can read.
 */
package com.welsazo.imagefinder.presenter;

import android.content.Context;
import android.os.Bundle;

import com.welsazo.imagefinder.App;
import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.AdLoadResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.net.UnknownHostException;

public abstract class BasePresenter {
    private final CompositeDisposable disposables;
    /**
     * A BehaviorSubject, so a view that subscribes late still receives the most recent message.
     */
    Subject<String> messages;
    Subject<AdLoadResult> dismissSignal;

    public Subject<String> getMessages() {
        return messages;
    }

    public BasePresenter() {
        disposables = new CompositeDisposable();
        messages = BehaviorSubject.create();
        dismissSignal = PublishSubject.create();
    }

    public void clearDisposables() {
        // clear disposes the current subscriptions but leaves the container usable, so
        // addDisposable keeps working afterwards.
        disposables.clear();
    }

    public void onCreate(Bundle savedState) {

    }

    public void dismiss() {
        dismissSignal.onNext(AdLoadResult.INSTANCE);
    }

    private void postMessage(String message) {
        messages.onNext(message);
    }

    void handleError(Throwable t) {
        // An UnknownHostException is shown as the internet-connection string. Any other throwable
        // whose localized message is null falls back to the unknown-error string.
        String message = t.getLocalizedMessage();
        Context context = App.getAppContext();
        if (t instanceof UnknownHostException) {
            message = context.getString(R.string.check_your_internet_connection);
        }
        postMessage(message == null ? context.getString(R.string.unknown_error) : message);
    }

    void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    void emitDismiss(Subject<AdLoadResult> flow) {
        flow.onNext(AdLoadResult.INSTANCE);
    }
}
