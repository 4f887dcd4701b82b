/*
 * Declares the queries on launcher_items: a flow that re-emits the whole table, reads by id or by
 * container, and writes that change one row, picked by id.
 */
package com.calrivik.launcher.data

import kotlinx.coroutines.flow.Flow

/**
 * The SQL of launcher_items; LauncherItemDao_Impl runs it.
 */
interface LauncherItemDao {
    fun observeAll(): Flow<List<LauncherItemEntity>>
    suspend fun count(): Int
    suspend fun get(id: Long): LauncherItemEntity?
    suspend fun getHotseatItems(): List<LauncherItemEntity>
    suspend fun getDesktopItems(): List<LauncherItemEntity>
    suspend fun getFolderChildren(folderId: Long): List<LauncherItemEntity>
    suspend fun insert(entity: LauncherItemEntity): Long
    /**
     * Returns the row's id whether the row was new or already saved.
     */
    suspend fun upsert(entity: LauncherItemEntity): Long
    suspend fun move(id: Long, container: Long, screen: Int, cellX: Int, cellY: Int, rank: Int)
    suspend fun setRank(id: Long, rank: Int)
    suspend fun resizeTo(id: Long, cellX: Int, cellY: Int, spanX: Int, spanY: Int)
    suspend fun rename(id: Long, title: String?)
    suspend fun deleteById(id: Long)
}
