/*
 * Immutable menu row value: the constructors set the title, tap action and icon once, and the
 * getters hand them back unchanged to the code that builds and handles the menu.
 */
package com.welsazo.imagefinder.core;

import android.graphics.drawable.Drawable;

/**
 * One menu row: its title, its optional icon and the action a tap on it asks for.
 */
public class ListItem {
    private final String title;
    private final ClickAction clickAction;
    private final Drawable icon;

    /**
     * The actions a row can ask for; what each one does is left to the code that handles the tap.
     */
    public enum ClickAction {
        SAY_ABOUT_APP, DISABLE_ADS, VK_DATING_APP, VERSUS_APP, FACE_SHERLOCK_WEB_APP, ACTOR_SHERLOCK_APP,
        ASK_DEVELOPER, APPSMOTOR_FACEBOOK_GROUP, APPSMOTOR_INSTAGRAM
    }

    /**
     * Rows made here have a null icon, so callers of getIcon must handle null.
     */
    public ListItem(String title, ClickAction clickAction) {
        this(title, clickAction, null);
    }

    public ListItem(String title, ClickAction clickAction, Drawable icon) {
        this.title = title;
        this.clickAction = clickAction;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public ClickAction getClickAction() {
        return clickAction;
    }

    public Drawable getIcon() {
        return icon;
    }
}
