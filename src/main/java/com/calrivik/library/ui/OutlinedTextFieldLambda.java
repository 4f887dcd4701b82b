/*
 * Stores every argument of one IconsKt.OutlinedTextField call and makes that call again each time
 * the object is invoked as a two-argument function with a Composer. The constructor captures the
 * field's text, callbacks and styling. Invoke adds a fixed flag value and a trailing zero, then
 * returns Unit. All fields are final, so each invocation passes identical values until a new
 * instance is built.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OutlinedTextFieldLambda implements Function2 {
    /**
     * Text passed on as the field's value; because it is final, showing different text needs a new
     * instance.
     */
    public final String value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final TextStyle textStyle;
    public final Function2 label;
    public final VisualTransformation visualTransformation;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final boolean singleLine;
    public final int maxLines;
    public final int minLines;
    public final Shape shape;
    public final TextFieldColors colors;

    /**
     * Arguments are stored in the order invoke passes them back, so adding a parameter means
     * changing the constructor, the fields and the call together.
     */
    public OutlinedTextFieldLambda(String value, Function1 onValueChange, Modifier modifier, boolean enabled, TextStyle textStyle, Function2 label, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines, Shape shape, TextFieldColors colors, int changed) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.label = label;
        this.visualTransformation = visualTransformation;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.shape = shape;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // The first argument must be a Composer and the second a boxed Integer; other types throw
        // ClassCastException, and a null second argument throws on unboxing.
        final Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // The flags come from a fixed constant run through updateChangedFlags, so every call sends
        // the same flag bits whatever the captured values are.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1573249);
        // The argument order and count must match IconsKt.OutlinedTextField's parameter list
        // exactly; the final 0 fills its last int parameter.
        IconsKt.OutlinedTextField(this.value, this.onValueChange, this.modifier, this.enabled, this.textStyle, this.label, this.visualTransformation, this.keyboardOptions, this.keyboardActions, this.singleLine, this.maxLines, this.minLines, this.shape, this.colors, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
