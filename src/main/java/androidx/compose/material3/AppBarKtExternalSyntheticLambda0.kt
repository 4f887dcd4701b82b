/*
 * Runs one of four bodies, chosen by kind, on three untyped captured values: saving a newly bound
 * widget, applying text edit commands, running a key command, or placing a child and reporting its
 * size. Each kind must capture the types its branch casts to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.material3

import android.content.ComponentName
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.TextFieldDelegate
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewModelScope
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WidgetEntry
import com.calrivik.launcher.platform.addWidgetEntry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Shared one-argument lambda; [kind] selects which body runs on the captured values. */
class `AppBarKt$$ExternalSyntheticLambda0`(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Byte,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind.toInt()) {
            // Persists a bound widget: p1 is its app widget id.
            0 -> {
                val model = first as LauncherViewModel
                // The save runs in a coroutine on viewModelScope, so invoke returns at once, and
                // the save is cancelled if the model is cleared first.
                model.viewModelScope.launch {
                    model.addWidgetEntry(second as WidgetEntry, third as ComponentName, p1 as Int)
                }
            }
            // The session is read from the ObjectRef at call time, so a session started or ended
            // after this lambda was built is the one used.
            8 -> TextFieldDelegate.onEditCommand(
                p1 as List<EditCommand>,
                first as EditProcessor,
                second as (TextFieldValue) -> Unit,
                (third as Ref.ObjectRef<*>).element as TextInputSession?,
            )
            // The library's own key-command body, which it keeps private.
            9 -> TextFieldKeyInput::class.java.getDeclaredMethod(
                "process_ZmokQxo\$lambda\$1", KeyCommand::class.java, TextFieldKeyInput::class.java,
                Ref.BooleanRef::class.java, TextFieldPreparedSelection::class.java,
            ).apply { isAccessible = true }.invoke(null, first, second, third, p1)
            else -> {
                // Every kind except 0, 8 and 9 lands here; place ignores layout direction, so the
                // child stays at the left even in right-to-left layouts.
                val placeable = first as Placeable
                with(p1 as Placeable.PlacementScope) { placeable.place(0, 0) }
                (second as (Any?) -> Any?).invoke(IntSize(placeable.width, placeable.height))
            }
        }
        return Unit
    }
}
