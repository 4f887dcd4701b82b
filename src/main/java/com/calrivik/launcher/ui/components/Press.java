/*
 * Immutable snapshot of one pointer press: whether it became a long press, whether it moved, the
 * velocity tracker used during it, and its total x and y travel.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.ui.input.pointer.util.VelocityTracker;

public final class Press {
    public final boolean longPressed;
    public final boolean moved;
    public final VelocityTracker velocity;
    public final float totalDx;
    public final float totalDy;

    public Press(boolean longPressed, boolean moved, VelocityTracker velocity, float totalDx, float totalDy) {
        // Throws NullPointerException when velocity is null, before any field is set.
        velocity.getClass();
        this.longPressed = longPressed;
        this.moved = moved;
        this.velocity = velocity;
        this.totalDx = totalDx;
        this.totalDy = totalDy;
    }
}
