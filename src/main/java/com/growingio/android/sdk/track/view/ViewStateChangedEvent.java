/*
 * Carries one view-tree change: its kind and, for focus changes, the views involved. Layout,
 * scroll and window-focus events are built with the type alone.
 */
package com.growingio.android.sdk.track.view;

import android.view.View;

public class ViewStateChangedEvent {
    public static enum StateType {
        FOCUS_CHANGED,
        LAYOUT_CHANGED,
        SCROLL_CHANGED,
        DRAW,
        WINDOW_FOCUS_CHANGED,
    }

    /**
     * The type is fixed at construction, while view and otherView are public and can be changed.
     * For focus events they hold the old and new focused views.
     */
    public final StateType type;
    public View view;
    public View otherView;

    public ViewStateChangedEvent(StateType type) {
        this.type = type;
    }

    public View getView() {
        return view;
    }

    public StateType getType() {
        return type;
    }

    public ViewStateChangedEvent(StateType type, View view, View otherView) {
        this.type = type;
        this.view = view;
        this.otherView = otherView;
    }
}
