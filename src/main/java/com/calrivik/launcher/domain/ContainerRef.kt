package com.calrivik.launcher.domain

/** The container an item lives in: the desktop, the hotseat or a folder. */
sealed interface ContainerRef {
    data object Desktop : ContainerRef
    data object Hotseat : ContainerRef
    data class Folder(val id: Long) : ContainerRef
}
