package com.calrivik.library.util

/** Shared by the screens of one MainNavigation, which provides it as LocalNavResultRegistry. */
class NavResultRegistry
