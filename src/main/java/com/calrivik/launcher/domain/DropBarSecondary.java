package com.calrivik.launcher.domain;

/**
 * The "secondary" drop target of the drop bar: Uninstall or App info.
 */
public enum DropBarSecondary {
    /**
     * Declaration order fixes ordinal(): Uninstall is 0 and AppInfo is 1.
     */
    Uninstall,
    AppInfo,
}
