/*
 * Shows the list entry under the fast-scroll position in a 56 dp circle. It also offers a
 * composer-taking overload that restart lambdas call.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** The bubble beside the fast-scroll strip: the section of [list] at [fraction] of its length. */
@Composable
fun LetterBubble(list: List<*>, fraction: Float) {
    // Returning early makes an empty list emit nothing, so the index math below never meets a
    // lastIndex of -1.
    if (list.isEmpty()) return
    // fraction is clamped, scaled by size and truncated. It is then clamped again because 1.0
    // gives size. With 4 entries, 0.5 gives index 2, and 1.0 gives 4, which becomes 3.
    val index = (fraction.coerceIn(0f, 1f) * list.size).toInt().coerceIn(0, list.lastIndex)
    Box(
        Modifier.size(56.dp).background(MaterialTheme.colorScheme.primaryContainer, CircleShape).testTag("letter_bubble"),
        contentAlignment = Alignment.Center,
    ) {
        Text(list[index].toString(), style = MaterialTheme.typography.headlineSmall)
    }
}

/** [LetterBubble] run in [composer], for its restart lambda. */
@JvmName("LetterBubbleIn")
fun LetterBubble(list: List<*>, fraction: Float, composer: Composer, changed: Int) =
    composeIn(composer, changed) { LetterBubble(list, fraction) }
