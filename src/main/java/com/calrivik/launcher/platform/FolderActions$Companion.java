package com.calrivik.launcher.platform;

public final class FolderActions$Companion {
    public static final FolderActions$Companion $$INSTANCE = new FolderActions$Companion();
    /**
     * Shared instance that ignores every action.
     */
    public static final FolderActions$Companion$Noop$1 Noop = new FolderActions$Companion$Noop$1();
}
