package com.calrivik.launcher.ui.components;

import androidx.compose.animation.AnimatedContentKt$SizeTransform$1;
import androidx.compose.animation.BoundsAnimationElement;
import androidx.compose.foundation.layout.Arrangement$$ExternalSyntheticLambda0;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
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
        LocalCellLookahead = new StaticProvidableCompositionLocal(defaultFactory, (byte) 1);
        // A single shared instance is passed to every BoundsAnimationElement.
        CellBounds = new Arrangement$$ExternalSyntheticLambda0((byte) 25);
    }

    /**
     * Always attaches CellParentData(rect). Each exit path must close the replace group opened
     * here.
     */
    public static final Modifier cell(Modifier$Companion companion, CellRect rect, GapComposer composer) {
        composer.startReplaceGroup(370868186);
        OpaqueKey invocation = ComposerKt.invocation;
        Modifier parentData = new CellParentData(rect);
        LookaheadScope scope = (LookaheadScope) composer.consume(LocalCellLookahead);
        if (scope == null) {
            // The early return needs its own end(false), or the group opened above stays open.
            composer.end(false);
            return parentData;
        }
        Modifier$Companion emptyModifier = Modifier.Companion_2;
        AnimatedContentKt$SizeTransform$1 firstSpec = AnimatedContentKt$SizeTransform$1.INSTANCE$1;
        Arrangement$$ExternalSyntheticLambda0 bounds = CellBounds;
        // Two animation elements share the scope and bounds and differ only in spec. They stay in
        // this order, with the empty modifier between them.
        Modifier animated = parentData.then(new BoundsAnimationElement(scope, bounds, firstSpec)).then(emptyModifier);
        AnimatedContentKt$SizeTransform$1 secondSpec = AnimatedContentKt$SizeTransform$1.INSTANCE$2;
        Modifier result = animated.then(new BoundsAnimationElement(scope, bounds, secondSpec));
        composer.end(false);
        return result;
    }
}
