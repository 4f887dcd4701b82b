/*
 * Carries no behavior: whoever holds this instance reads and writes the same two state objects, so
 * a change made through one holder is visible to all.
 */
package androidx.compose.material3;

import androidx.compose.runtime.MutableState;

/**
 * Where a popup was placed: f$0 holds its offset and f$1 its PopupPlacement.
 */
public final class ButtonKt$$ExternalSyntheticLambda4 {
    public final MutableState f$0;
    public final MutableState f$1;

    public ButtonKt$$ExternalSyntheticLambda4(MutableState offsetState, MutableState placementState) {
        this.f$0 = offsetState;
        this.f$1 = placementState;
    }
}
