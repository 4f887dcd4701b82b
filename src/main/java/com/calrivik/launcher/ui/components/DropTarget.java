package com.calrivik.launcher.ui.components;

import androidx.compose.ui.geometry.Rect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A registered drop target: its bounds, its [priority], whether it [accepts] a dragged
 * item, and the callbacks fired on drop, enter and exit.
 */
public final class DropTarget {
    /**
     * accepts takes one argument, onDrop takes two, onEnter takes one and onExit takes none.
     */
    public final Function1 accepts;
    public final Rect bounds;
    public final Function2 onDrop;
    public final Function1 onEnter;
    public final Function0 onExit;
    /**
     * Only stored here; nothing in this class orders targets by it.
     */
    public final int priority;

    public DropTarget(Rect bounds, int priority, Function1 accepts, Function2 onDrop, Function1 onEnter, Function0 onExit) {
        this.bounds = bounds;
        this.priority = priority;
        this.accepts = accepts;
        this.onDrop = onDrop;
        this.onEnter = onEnter;
        this.onExit = onExit;
    }
}
