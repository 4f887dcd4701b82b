/*
 * Stores the arguments of one IconsKt.Slider call, including the current value, range and colors,
 * and makes that call again when invoked with a Composer. Flags are a fixed updateChangedFlags(1),
 * and a trailing 0 is passed as the last argument.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.SliderColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SliderLambda implements Function2 {
    /**
     * The slider position at capture time; because it is final, a new position needs a new
     * instance.
     */
    public final float value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    /**
     * Forwarded unchanged; this class does not check whether value falls within this range.
     */
    public final ClosedFloatingPointRange valueRange;
    public final SliderColors colors;

    public SliderLambda(float value, Function1 onValueChange, Modifier modifier, boolean enabled, ClosedFloatingPointRange valueRange, SliderColors colors, int changed) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.valueRange = valueRange;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // A fixed flag value of 1 is used on every call, whatever the incoming second argument is.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // The final 0 fills Slider's last int parameter after the flags.
        IconsKt.Slider(this.value, this.onValueChange, this.modifier, this.enabled, this.valueRange, this.colors, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
