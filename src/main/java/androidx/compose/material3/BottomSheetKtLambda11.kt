/*
 * Builds a bottom sheet's accessibility actions on a semantics receiver, and only when sheet
 * gestures are enabled. In that case Dismiss is always added. Expand is added when the sheet is
 * partially expanded; otherwise Collapse is added when the anchors have a PartiallyExpanded
 * position. Expand reuses branch 5 of BottomSheetKtLambda0, and both Expand and Collapse launch
 * the state change on the captured scope only after confirmValueChange agrees, always reporting
 * true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

import kotlinx.coroutines.launch
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlinx.coroutines.CoroutineScope

class BottomSheetKtLambda11(
    private val sheetGesturesEnabled: Boolean,
    private val state: SheetState,
    private val dismissLabel: String,
    private val expand: String,
    private val collapseLabel: String,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        with(semantics) {
            if (sheetGesturesEnabled) {
                set(
                    SemanticsActions.Dismiss,
                    AccessibilityAction(dismissLabel) {
                        // Dismiss calls onDismiss directly, without consulting confirmValueChange,
                        // and always reports success.
                        onDismiss()
                        true
                    }
                )
                // Expand and Collapse exclude each other: a partially expanded sheet never gets
                // Collapse here, and a sheet in any other state gets Collapse only if its anchors
                // include PartiallyExpanded.
                if (
                    this@BottomSheetKtLambda11.state.currentValue == SheetValue.PartiallyExpanded
                ) {
                    set(
                        SemanticsActions.Expand,
                        AccessibilityAction(
                            this@BottomSheetKtLambda11.expand,
                            BottomSheetKtLambda0(
                                this@BottomSheetKtLambda11.state,
                                scope,
                                this@BottomSheetKtLambda11.state,
                                5
                            ) as () -> Boolean
                        )
                    )
                } else if (
                    this@BottomSheetKtLambda11.state.anchoredDraggableState.anchors.hasPositionFor(
                        SheetValue.PartiallyExpanded
                    )
                ) {
                    set(
                        SemanticsActions.Collapse,
                        AccessibilityAction(
                            collapseLabel,
                            { if (state.confirmValueChange.invoke(SheetValue.PartiallyExpanded)) scope.launch { state.partialExpand() }; true }
                        )
                    )
                }
            }
        }
    }
}
