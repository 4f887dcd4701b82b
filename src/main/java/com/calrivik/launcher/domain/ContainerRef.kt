/*
 * Converts between the Long stored in containerId and a typed container: two negative sentinels
 * stand for the desktop and the hotseat, and any other value is a folder row id, so
 * fromRaw(toRaw(c)) gives back c.
 */
package com.calrivik.launcher.domain

/** Where an item lives: the desktop pages, the hotseat, or a folder (by the folder's row id). */
sealed interface ContainerRef {
    data object Desktop : ContainerRef
    data object Hotseat : ContainerRef
    data class Folder(val id: Long) : ContainerRef

    companion object {
        const val DESKTOP_RAW = -100L
        const val HOTSEAT_RAW = -101L

        /** The container of a row read from the table. */
        fun fromRaw(raw: Long): ContainerRef = when (raw) {
            DESKTOP_RAW -> Desktop
            HOTSEAT_RAW -> Hotseat
            else -> Folder(raw)
        }
    }
}

/** The stored container id; a folder's is its own row id. */
fun ContainerRef.toRaw(): Long = when (this) {
    ContainerRef.Desktop -> ContainerRef.DESKTOP_RAW
    ContainerRef.Hotseat -> ContainerRef.HOTSEAT_RAW
    is ContainerRef.Folder -> id
}
