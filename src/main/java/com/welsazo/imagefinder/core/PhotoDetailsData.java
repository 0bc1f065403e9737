package com.welsazo.imagefinder.core;

/**
 * A question dialog: its text, the labels of its two buttons (the message is the yes label, the
 * button title the no label), and the action the yes button runs.
 */
public class PhotoDetailsData {
    private final int title;
    private final int message;
    private final int buttonTitle;
    private final Runnable action;

    public PhotoDetailsData(int title, int message, int buttonTitle, Runnable action) {
        this.title = title;
        this.message = message;
        this.buttonTitle = buttonTitle;
        this.action = action;
    }

    public int getTitle() {
        return title;
    }

    public int getMessage() {
        return message;
    }

    public int getButtonTitle() {
        return buttonTitle;
    }

    public Runnable getAction() {
        return action;
    }
}
