/*
 * Replays a call to IconsKt.ConfirmDialog or IconsKt.DropdownMenuItem with its captured arguments
 * and fixed changed flags, ignoring the flags passed to invoke.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Kind 0 restarts ConfirmDialog and kind 1 restarts DropdownMenuItem. The shared Object fields
 * hold different types per kind, so each cast must follow the constructor that set kind.
 */
public final class ConfirmDialogOrMenuItemLambda implements Function2 {
    /**
     * 0 comes from the String constructor and 1 from the ComposableLambdaImpl constructor; invoke
     * sends any kind other than 0 to the menu item.
     */
    public final byte kind;
    public final Object content;
    public final Function0 onDismiss;
    public final Object extra;
    public final Object label;
    public final Object text;
    public final boolean flag;

    /**
     * The trailing int is not stored in either constructor.
     */
    public ConfirmDialogOrMenuItemLambda(String str, Function0 function0, Function0 function02, String str2, String str3, boolean z, int i) {
        this.kind = (byte) 0;
        // For kind 0, in the order of ConfirmDialog's parameters: content is the title, onDismiss
        // the dismiss callback, extra the confirm callback, label the confirm label, text the body
        // and flag the danger switch.
        this.content = str;
        this.onDismiss = function0;
        this.extra = function02;
        this.label = str2;
        this.text = str3;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                Unit unit = Unit.INSTANCE;
                // The String casts hold only because the kind 0 constructor stored Strings in
                // these Object fields.
                IconsKt.ConfirmDialog((String) this.content, this.onDismiss, (Function0) this.extra, (String) this.label, (String) this.text, this.flag, composer, RecomposeScopeImplKt.updateChangedFlags(1797169));
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                // Here label holds the Modifier and extra holds the PaddingValues, unlike kind 0.
                IconsKt.DropdownMenuItem((Function2) this.content, this.onDismiss, (Modifier) this.label, (Function2) this.text, this.flag, (PaddingValues) this.extra, composer2, RecomposeScopeImplKt.updateChangedFlags(7));
                return Unit.INSTANCE;
        }
    }

    public ConfirmDialogOrMenuItemLambda(ComposableLambdaImpl composableLambdaImpl, Function0 function0, Modifier modifier, Function2 function2, boolean z, PaddingValues paddingValues, int i) {
        this.kind = (byte) 1;
        // For kind 1, content is the text lambda, onDismiss the click callback, text the leading
        // icon and flag the enabled switch.
        this.content = composableLambdaImpl;
        this.onDismiss = function0;
        this.label = modifier;
        this.text = function2;
        this.flag = z;
        this.extra = paddingValues;
    }
}
