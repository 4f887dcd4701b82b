package com.calrivik.launcher.ui.components;

import androidx.compose.animation.AnimateBoundsModifierKt;
import androidx.compose.foundation.layout.Arrangement$$ExternalSyntheticLambda0;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LookaheadScope;
import androidx.room.InvalidationTracker$$ExternalSyntheticLambda0;

import com.calrivik.launcher.domain.CellRect;

/**
 * Places a child at a cell rect of the grid. When a lookahead scope is provided, the
 * cell's bounds are animated by a pair of `BoundsAnimationElement`s.
 */
public abstract class CellPlacementKt {
    /**
     * When this yields null, cell() attaches the rect only and does not animate it.
     */
    public static final StaticProvidableCompositionLocal LocalCellLookahead;
    public static final Arrangement$$ExternalSyntheticLambda0 CellBounds;

    static {
        InvalidationTracker$$ExternalSyntheticLambda0 defaultFactory = new InvalidationTracker$$ExternalSyntheticLambda0((byte) 25);
        LocalCellLookahead = new StaticProvidableCompositionLocal(defaultFactory);
        // A single shared instance is passed to every BoundsAnimationElement.
        CellBounds = new Arrangement$$ExternalSyntheticLambda0((byte) 25);
    }

    /**
     * Always attaches CellParentData(rect). Each exit path must close the replace group opened
     * here.
     */
    public static final Modifier cell(Modifier.Companion companion, CellRect rect, GapComposer composer) {
        composer.startReplaceGroup(370868186);
        OpaqueKey invocation = (OpaqueKey) ComposerKt.getInvocation();
        Modifier parentData = new CellParentData(rect);
        LookaheadScope scope = (LookaheadScope) composer.consume(LocalCellLookahead);
        if (scope == null) {
            // The early return needs its own endReplaceGroup(), or the group opened above stays open.
            composer.endReplaceGroup();
            return parentData;
        }
        Modifier.Companion emptyModifier = Modifier.Companion;
        Arrangement$$ExternalSyntheticLambda0 bounds = CellBounds;
        // Two animation elements share the scope and bounds and differ only in how they resolve
        // constraints. They stay in this order, with the empty modifier between them.
        Modifier result = AnimateBoundsModifierKt.animateBounds(parentData, scope, emptyModifier, bounds, false);
        composer.endReplaceGroup();
        return result;
    }
}
