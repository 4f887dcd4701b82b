/*
 * Draws the contents of an open folder: a name field above a one-column lazy grid of the folder's
 * children, each drawn by FolderChild. Edits to the name go to actions.rename, and the shown name
 * is always read back from item. The drag controller's current payload decides which child is
 * marked as being dragged. The menu and dismiss callbacks are passed down to each child unchanged.
 */
package com.calrivik.launcher.ui

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.platform.FolderActions
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.LauncherDragController
import com.calrivik.library.ui.Motion

@Composable
internal fun FolderPanelContent(
    item: WorkspaceItem,
    actions: FolderActions,
    showLabels: Boolean,
    iconScale: Float,
    controller: LauncherDragController,
    onOpenItemMenu: (WorkspaceItem, Rect) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The field shows item.label, so typed text appears only after rename's change
        // comes back through item.
        OutlinedTextField(
            value = item.label,
            onValueChange = { actions.rename(item.id, it) },
            label = { Text("Folder name") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )

        // With GridCells.Fixed(1) each child takes a whole row, so the index from itemsIndexed is
        // also the child's row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(1),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 0.dp),
            contentPadding = PaddingValues(4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Keys are child ids, so animateItem follows a child by identity across reorders, and
            // ids must be unique within children. isDragging is true only for the child whose id
            // matches the payload; with no payload, every child gets false.
            itemsIndexed(item.children, key = { _, child -> child.id }) { index, child ->
                val isDragging = controller.payload?.itemId == child.id
                // Fades in and out use a medium-low stiffness spring, and a move to a new slot
                // uses a 150 ms tween with Motion.Standard easing.
                val childModifier = Modifier.animateItem(
                    fadeInSpec = spring(stiffness = Spring.StiffnessMediumLow),
                    placementSpec = tween(
                        durationMillis = 150,
                        easing = Motion.Standard
                    ),
                    fadeOutSpec = spring(stiffness = Spring.StiffnessMediumLow)
                )
                // The child gets its parent folder and index along with the animation modifier
                // built above.
                FolderChild(
                    folder = item,
                    item = child,
                    index = index,
                    actions = actions,
                    showLabels = showLabels,
                    iconScale = iconScale,
                    isDragging = isDragging,
                    onOpenItemMenu = onOpenItemMenu,
                    onDismiss = onDismiss,
                    modifier = childModifier
                )
            }
        }
    }
}
