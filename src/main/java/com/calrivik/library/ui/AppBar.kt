/*
 * Options for AppScaffold's top bar; alignment matters only for Small, the one size with a centred
 * variant.
 */
package com.calrivik.library.ui

enum class AppBarAlignment { Start, Center }

enum class AppBarSize { Small, Medium, Large }
