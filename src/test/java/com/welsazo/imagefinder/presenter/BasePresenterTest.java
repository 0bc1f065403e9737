/*
 * Checks how the presenter turns exceptions into user messages on its message stream; they are
 * collected here in the order they are emitted.
 */
package com.welsazo.imagefinder.presenter;

import static org.junit.Assert.assertEquals;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    @Test
    public void errorsBecomeMessages() {
        DefaultPresenter presenter = new DefaultPresenter();
        List<String> messages = new ArrayList<>();
        presenter.getMessages().subscribe(messages::add);
        // A failed host lookup maps to the connection text, other errors to their own message, and
        // an error without a message to the generic text.
        presenter.handleError(new UnknownHostException("localhost"));
        presenter.handleError(new RuntimeException("Broken"));
        presenter.handleError(new RuntimeException());
        assertEquals(List.of("Check your internet connection", "Broken", "Unknown error"), messages);
    }
}
