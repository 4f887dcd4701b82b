/*
 * Bundles three one-argument callbacks for a vertical swipe, named claims, onDrag and onRelease;
 * the class only stores them.
 */
package com.calrivik.launcher.ui.components;

import kotlin.jvm.functions.Function1;

public final class VerticalSwipe {
    public final Function1 claims;
    public final Function1 onDrag;
    public final Function1 onRelease;

    public VerticalSwipe(Function1 claims, Function1 onDrag, Function1 onRelease) {
        this.claims = claims;
        this.onDrag = onDrag;
        this.onRelease = onRelease;
    }
}
