package com.calrivik.launcher.platform;

/** Folder-view intents (rename, reorder, launch a child tile with its origin bounds). */
public interface FolderActions {
    Companion Companion = new Companion();

    default void rename(long folderId, String name) {
    }

    /**
     * child.getClass() throws NullPointerException for a null child, even though the default does
     * nothing else.
     */
    default void launchChild(WorkspaceItem child, int left, int top, int right, int bottom) {
        child.getClass();
    }

    default void reorderInFolder(long folderId, long childId, int toPosition) {
    }

    final class Companion {
        /**
         * Shared instance that ignores every action.
         */
        public static final Noop Noop = new Noop();
    }

    /**
     * Inherits every default: actions do nothing, but launchChild still rejects null.
     */
    final class Noop implements FolderActions { }
}
