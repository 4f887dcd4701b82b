package com.calrivik.launcher.ui.components;

import androidx.compose.material3.ScrimKt$$ExternalSyntheticLambda0;

import com.calrivik.launcher.ui.HomeContentKt$$ExternalSyntheticLambda36;
import com.calrivik.launcher.ui.HomeContentKt$$ExternalSyntheticLambda6;

/**
 * Bundles the three callbacks of one vertical swipe (claims, onDrag, onRelease). It only holds
 * them and calls none.
 */
public final class VerticalSwipe {
    public final HomeContentKt$$ExternalSyntheticLambda36 claims;
    public final ScrimKt$$ExternalSyntheticLambda0 onDrag;
    public final HomeContentKt$$ExternalSyntheticLambda6 onRelease;

    public VerticalSwipe(HomeContentKt$$ExternalSyntheticLambda36 claims, ScrimKt$$ExternalSyntheticLambda0 onDrag, HomeContentKt$$ExternalSyntheticLambda6 onRelease) {
        this.claims = claims;
        this.onDrag = onDrag;
        this.onRelease = onRelease;
    }
}
