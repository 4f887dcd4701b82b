package com.calrivik.launcher.data

import android.app.Application
import android.content.Context
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda2`
import com.calrivik.launcher.domain.CellOccupancy
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.domain.PagedRect
import com.calrivik.launcher.domain.toRaw
import androidx.room.immediateTransaction
import androidx.room.useWriterConnection
import kotlin.reflect.KClass
import org.koin.core.annotation.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Layout and sequencing policy lives here; SQL lives in the DAO. */
@Single
class LauncherRepository : KoinComponent {
    val app: Application by inject()
    val appContext: Context get() = app
    val dbClass: KClass<LauncherDatabase> = LauncherDatabase::class
    val dbName: String = "launcher.db"
    val database: LauncherDatabase by lazy {
        `RoomDatabase$$ExternalSyntheticLambda2`(this, 12).invoke() as LauncherDatabase
    }

    val dao: LauncherItemDao get() = database.itemDao()

    suspend fun isEmpty(): Boolean = dao.count() == 0

    /** One row of apps on the first screen, and the hotseat in list order, in one transaction. */
    suspend fun seed(grid: GridSpec, workspace: List<LauncherItemEntity>, hotseat: List<LauncherItemEntity>) = database.useWriterConnection { it.immediateTransaction {
        workspace.take(grid.columns).forEachIndexed { i, row ->
            dao.insert(row.copy(containerId = ContainerRef.Desktop.toRaw(), screen = 0, cellX = i, cellY = 0, rank = 0))
        }
        hotseat.take(grid.hotseatSlots).forEachIndexed { i, row ->
            dao.insert(row.copy(containerId = ContainerRef.Hotseat.toRaw(), rank = i))
        }
    } }

    /** The first free block of [want]'s span, screen by screen, row by row. */
    fun place(spec: GridSpec, occupied: List<PagedRect>, want: CellRect): PagedRect {
        val spanX = want.spanX.coerceIn(1, spec.columns)
        val spanY = want.spanY.coerceIn(1, spec.rows)
        var screen = 0
        while (true) {
            val grid = CellOccupancy.of(spec, occupied.filter { it.screen == screen }.map { it.rect })
            for (y in 0..spec.rows - spanY) {
                for (x in 0..spec.columns - spanX) {
                    val rect = CellRect(x, y, spanX, spanY)
                    if (grid.isFree(rect)) return PagedRect(screen, rect)
                }
            }
            screen++
        }
    }

    suspend fun addToFirstVacantCell(grid: GridSpec, entity: LauncherItemEntity): Long {
        val desktop = dao.getDesktopItems().map { PagedRect(it.screen, it.rect) }
        val at = place(grid, desktop, entity.rect)
        return dao.insert(entity.copy(containerId = ContainerRef.Desktop.toRaw(), screen = at.screen,
            cellX = at.rect.cellX, cellY = at.rect.cellY, spanX = at.rect.spanX, spanY = at.rect.spanY))
    }

    /** The item joins the folder after its last child; like createFolder, no widget or folder joins. */
    suspend fun addToFolder(folderId: Long, itemId: Long) {
        val item = dao.get(itemId) ?: return
        if (item.itemType == LauncherItemType.APPWIDGET || item.itemType == LauncherItemType.FOLDER) return
        dao.move(itemId, folderId, 0, 0, 0, dao.getFolderChildren(folderId).size)
    }

    /** Deletes the row and returns the widget id it held, for the host to release. */
    suspend fun remove(id: Long): Int? {
        val row = dao.get(id) ?: return null
        dao.deleteById(id)
        return row.appWidgetId
    }

    suspend fun moveToHotseat(id: Long, slot: Int, spec: GridSpec) {
        // Excluding the item stops a move within the hotseat from counting it twice.
        val currentOrder = dao.getHotseatItems().map { it.id }
            .filterNot { it == id }
        // A zero slot count would make the clamp range below empty, so it is kept at one or more.
        val maxCount = spec.hotseatSlots.coerceAtLeast(1)
        // The clamp keeps the moved item inside the slot limit, so overflow never evicts it. With
        // 5 full slots and slot 9, it is inserted at 4 and the old fifth item is evicted.
        val insertAt = slot.coerceIn(0, minOf(currentOrder.size, maxCount - 1))
        val newOrder = currentOrder.toMutableList().apply { add(insertAt, id) }

        // If the hotseat overflows, the last item is displaced to the desktop.
        val evicted = newOrder.lastOrNull()?.takeIf { newOrder.size > maxCount }
        val finalOrder = if (evicted != null) newOrder.dropLast(1) else newOrder
        val ranks = finalOrder.withIndex().associate { it.value to it.index }
        if (evicted != null) {
            // Move the evicted item onto the desktop.
            val desktop = dao.getDesktopItems().map { PagedRect(it.screen, it.rect) }
            val landing = place(spec, desktop, CellRect(0))
            dao.move(evicted, ContainerRef.Desktop.toRaw(), landing.screen, landing.rect.cellX, landing.rect.cellY, 0)
        }
        for ((itemId, rank) in ranks) {
            if (itemId == id) {
                // Only the moved item changes container; the others just shift rank.
                dao.move(id, ContainerRef.Hotseat.toRaw(), 0, 0, 0, rank)
            } else {
                dao.setRank(itemId, rank)
            }
        }
    }

}
