package com.welsazo.imagefinder.presenter;

import android.content.Context;
import android.os.Bundle;

import com.welsazo.imagefinder.App;
import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.AdLoadResult;

import java.net.UnknownHostException;

/**
 * Base for screen presenters. It holds the disposables and the message and dismiss outputs that
 * subclasses share.
 */
public abstract class BasePresenter {
    private final c.a.q.a_2 disposables;
    /**
     * Package-private, so subclasses can post text directly without going through handleError.
     */
    c.a.v.c_2<String> messages;
    c.a.v.c_2<AdLoadResult> dismissSignal;

    public c.a.v.c_2<String> getMessages() {
        return messages;
    }

    public BasePresenter() {
        disposables = new c.a.q.a_2();
        messages = c.a.v.a_2.i();
        dismissSignal = c.a.v.b_2.i();
    }

    public void clearDisposables() {
        disposables.b();
    }

    public void onCreate(Bundle savedState) {

    }

    public void dismiss() {
        dismissSignal.a(AdLoadResult.INSTANCE);
    }

    private void postMessage(String message) {
        messages.a(message);
    }

    /**
     * An UnknownHostException becomes the connectivity text. A null localized message falls back
     * to unknown_error.
     */
    void handleError(Throwable t) {
        String message = t.getLocalizedMessage();
        Context context = App.getAppContext();
        if (t instanceof UnknownHostException) {
            message = context.getString(R.string.check_your_internet_connection);
        }
        postMessage(message == null ? context.getString(R.string.unknown_error) : message);
    }

    void addDisposable(c.a.q.b_2 disposable) {
        this.disposables.c(disposable);
    }

    void emitDismiss(c.a.v.c_2<AdLoadResult> flow) {
        flow.a(AdLoadResult.INSTANCE);
    }
}
