package com.calrivik.launcher.data

internal suspend fun LauncherRepository.reorderInFolder(folderId: Long, itemId: Long, rank: Int) {
    // The moved item is excluded so it is not renumbered alongside its neighbours.
    val neighbours = dao.getFolderChildren(folderId).filter { it.id != itemId }
    // Clamping means any rank past the end appends; with 3 neighbours, rank 9 becomes 3.
    val target = rank.coerceIn(0, neighbours.size)
    dao.setRank(itemId, target)
    // Renumber the remaining children, leaving the target slot free for the moved item.
    var next = 0
    for (child in neighbours) {
        if (next == target) next++
        if (child.rank != next) dao.setRank(child.id, next)
        next++
    }
}
