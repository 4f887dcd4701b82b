package com.calrivik.launcher.ui;

/**
 * The postToLifecycle argument of LauncherPrivilege(Application, ...), which the constructor
 * does not use.
 */
public final class PostToLifecycle {
}
