package com.calrivik.launcher.data

import android.app.Application
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.domain.PagedRect
import kotlinx.coroutines.Dispatchers
import org.koin.core.annotation.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Layout and sequencing policy lives here; SQL lives in the DAO. */
@Single
class LauncherRepository : KoinComponent {
    val app: Application by inject()
    val database: LauncherDatabase by lazy {
        Room.databaseBuilder<LauncherDatabase>(app, app.getDatabasePath("launcher.db").absolutePath)
            .setDriver(BundledSQLiteDriver())
            .setQueryCoroutineContext(Dispatchers.IO)
            .build()
    }

    val dao: LauncherItemDao get() = database.dao()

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
            dao.move(evicted, toRaw(ContainerRef.Desktop), landing.screen, landing.rect.cellX, landing.rect.cellY, 0)
        }
        for ((itemId, rank) in ranks) {
            if (itemId == id) {
                // Only the moved item changes container; the others just shift rank.
                dao.move(id, toRaw(ContainerRef.Hotseat), 0, 0, 0, rank)
            } else {
                dao.setRank(itemId, rank)
            }
        }
    }

}
